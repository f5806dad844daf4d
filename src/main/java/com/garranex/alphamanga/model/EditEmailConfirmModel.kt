package com.garranex.alphamanga.model

import android.content.Context
import api.ApiType
import com.android.volley.RequestQueue
import com.garranex.alphamanga.AlphaMangaApplication
import com.garranex.alphamanga.model.entities.VerifyEditEmailEntity
import com.garranex.alphamanga.model.entities.VolleyResultErrorEntity
import com.garranex.alphamanga.model.entities.VolleyResultEntity
import com.garranex.alphamanga.model.params.VerifyEditEmailRequestParams
import events.ErrorEventBase
import events.SuccessEventBase
import network.VolleySingleton
import org.json.JSONObject

/**
 * メールアドレス変更の確認: the mailed code changes the email; success carries the new one.
 */
class EditEmailConfirmModel(context: Context, requestQueue: RequestQueue, tag: String) :
    AbstractVolleyAccessModel<VerifyEditEmailRequestParams, VerifyEditEmailEntity>(context, ApiType.VERIFY_EDIT_EMAIL, requestQueue, tag) {

    fun request(code: String) {
        execute(VerifyEditEmailRequestParams(context).apply { this.code = code })
    }

    override fun convertJsonToEntity(response: JSONObject): VerifyEditEmailEntity =
        json.decodeFromString(response.getJSONObject("result").getJSONObject("body").toString())

    override fun createErrorEvent(results: VolleyResultErrorEntity) = FailureEvent(results)

    override fun createEvent(results: VolleyResultEntity) = SuccessEvent(results)

    override fun setChildTag() = TAG

    class SuccessEvent(results: VolleyResultEntity) : SuccessEventBase<VolleyResultEntity>(results)

    class FailureEvent(results: VolleyResultErrorEntity) : ErrorEventBase<VolleyResultErrorEntity>(results)

    companion object {
        private const val TAG = "EditEmailConfirmModel"

        val instance: EditEmailConfirmModel
            get() = AlphaMangaApplication.context.let { EditEmailConfirmModel(it, VolleySingleton.getInstance().getRequestQueue(it), TAG) }
    }
}
