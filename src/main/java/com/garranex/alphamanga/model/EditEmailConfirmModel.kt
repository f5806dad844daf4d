/*
 * Sends the code from the confirmation mail to the verify endpoint and posts this class's
 * SuccessEvent or FailureEvent. Unlike the other result models, success decodes result.body into a
 * VerifyEditEmailEntity, so the event's results carry the account's new email.
 */
package com.garranex.alphamanga.model

import android.content.Context
import api.ApiType
import com.garranex.alphamanga.AlphaMangaApplication
import com.garranex.alphamanga.model.entities.VolleyResultEntity
import com.garranex.alphamanga.model.entities.VolleyResultErrorEntity
import com.garranex.alphamanga.model.params.VerifyEditEmailRequestParams
import event.BaseFailureEvent
import event.BaseSuccessEvent
import network.VolleySingleton
import com.garranex.alphamanga.model.entities.VerifyEditEmailEntity
import org.json.JSONObject

/**
 * メールアドレス変更の確認: the mailed code changes the email; success carries the new one.
 */
class EditEmailConfirmModel(context: Context) :
    ResultModel<VerifyEditEmailRequestParams>(context, ApiType.VERIFY_EDIT_EMAIL, VolleySingleton.getInstance().getRequestQueue(context), "EditEmailConfirmModel") {

    fun request(code: String) {
        // Passing the context makes toRequestBody add the stored login email and password beside
        // the code.
        execute(VerifyEditEmailRequestParams(context).apply { this.code = code })
    }

    /**
     * Runs only after status 0. A response without a result.body object throws here instead of
     * posting an event.
     */
    override fun convertJsonToEntity(response: JSONObject): VerifyEditEmailEntity =
        json.decodeFromString(response.getJSONObject("result").getJSONObject("body").toString())

    override fun createEvent(results: VolleyResultEntity) = SuccessEvent(results)

    override fun createErrorEvent(results: VolleyResultErrorEntity) = FailureEvent(results)

    class SuccessEvent(results: VolleyResultEntity) : BaseSuccessEvent(results)

    class FailureEvent(results: VolleyResultErrorEntity) : BaseFailureEvent(results)

    companion object {
        // Every read builds a new model on the application context, for callers without a context
        // of their own.
        val instance get() = EditEmailConfirmModel(AlphaMangaApplication.context)
    }
}
