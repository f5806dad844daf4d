/*
 * Holds the client-side rules for the first registration step and wires the FIRST_REGISTER API
 * call into the shared Volley access base class. The base class sends FirstRegisterRequestParams
 * and passes the JSON reply to convertJsonToEntity. The two factory overrides then wrap the parsed
 * entity in SuccessEvent or an error entity in FailureEvent. The companion checks user input
 * before a request is built, and after registration it stores the credentials through LoginModel.
 */
package com.garranex.alphamanga.model.register

import android.content.Context
import android.util.Patterns
import api.ApiType
import com.garranex.alphamanga.model.AbstractVolleyAccessModel
import com.garranex.alphamanga.model.LoginModel
import com.garranex.alphamanga.model.entities.VolleyResultEntity
import com.garranex.alphamanga.model.entities.VolleyResultErrorEntity
import com.garranex.alphamanga.model.params.FirstRegisterRequestParams
import com.android.volley.RequestQueue
import event.BaseFailureEvent
import event.BaseSuccessEvent
import java.security.GeneralSecurityException
import login.LoginInfo
import org.json.JSONException
import org.json.JSONObject
import validation.TextValidator

class FirstRegisterModel(context: Context, requestQueue: RequestQueue, tag: String) :
    AbstractVolleyAccessModel<FirstRegisterRequestParams, VolleyResultEntity>(
        context,
        ApiType.FIRST_REGISTER,
        requestQueue,
        tag
    ) {

    /**
     * Gives the base class this subclass's simple class name as its tag.
     */
    override fun setChildTag(): String {
        return TAG
    }

    override fun createEvent(results: VolleyResultEntity): SuccessEvent {
        return SuccessEvent(results)
    }

    override fun createErrorEvent(results: VolleyResultErrorEntity): FailureEvent {
        return FailureEvent(results)
    }

    /**
     * Only the nested "result" object is decoded. If the reply lacks it, getJSONObject throws
     * JSONException before any decoding starts.
     */
    @Throws(JSONException::class)
    override fun convertJsonToEntity(response: JSONObject): VolleyResultEntity {
        return json.decodeFromString(VolleyResultEntity.serializer(), response.getJSONObject("result").toString())
    }


    class SuccessEvent(results: VolleyResultEntity) : BaseSuccessEvent(results)

    class FailureEvent(results: VolleyResultErrorEntity) : BaseFailureEvent(results)

    companion object {

        const val USER_NAME = "user name"
        const val USER_NAME_MIN = 1
        const val USER_NAME_MAX = 20

        const val PASSWORD_MIN = 4
        const val PASSWORD_MAX = 32

        const val EMAIL = "email address"
        const val PASSWORD = "password"

        private val TAG = FirstRegisterModel::class.java.simpleName

        /**
         * Checks length only, with USER_NAME_MIN and USER_NAME_MAX as the bounds. The characters
         * themselves are not checked.
         */
        fun validateUserName(userName: String): Boolean {
            return TextValidator.isLengthInRange(
                USER_NAME_MIN,
                USER_NAME_MAX,
                userName
            )
        }

        /**
         * Checks only that something was entered. The format is checked separately by
         * validateEmailPattern, so an empty field and a malformed address can be told apart.
         */
        fun validateEmail(emailAddress: String): Boolean {
            return emailAddress.isNotEmpty()
        }

        /**
         * Uses Android's built-in email address pattern with matches(), so the whole string must
         * fit the pattern, not just a part of it.
         */
        fun validateEmailPattern(emailAddress: String): Boolean {
            return Patterns.EMAIL_ADDRESS.matcher(emailAddress).matches()
        }

        fun validatePassword(password: String): Boolean {
            return TextValidator.isLengthInRange(
                PASSWORD_MIN,
                PASSWORD_MAX,
                password
            )
        }

        /**
         * Builds a LoginInfo from the submitted email and password and persists it through
         * LoginModel.
         */
        fun saveUserInfo(context: Context, email: String, passWord: String) {
            val loginInfo = LoginInfo()
            loginInfo.email = email
            loginInfo.password = passWord
            try {
                LoginModel.saveLoginInfo(context, loginInfo)
            } catch (e: GeneralSecurityException) {
                // The security failure is rethrown as an unchecked exception. The caller gets no
                // status to test and must catch RuntimeException if it wants to recover.
                throw RuntimeException(e)
            }
        }
    }
}
