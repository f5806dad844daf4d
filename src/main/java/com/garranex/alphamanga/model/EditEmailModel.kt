package com.garranex.alphamanga.model

import android.content.Context
import api.ApiType
import com.android.volley.RequestQueue
import com.garranex.alphamanga.AlphaMangaApplication
import com.garranex.alphamanga.model.entities.VolleyResultEntity
import com.garranex.alphamanga.model.entities.VolleyResultErrorEntity
import com.garranex.alphamanga.model.params.EditEmailRequestParams
import events.ErrorEventBase
import events.SuccessEventBase
import network.VolleySingleton
import org.json.JSONObject

/**
 * メールアドレス変更: the API mails a confirmation code to the new email.
 */
class EditEmailModel(context: Context, requestQueue: RequestQueue, tag: String) :
    AbstractVolleyAccessModel<EditEmailRequestParams, VolleyResultEntity>(context, ApiType.EDIT_EMAIL, requestQueue, tag) {

    fun request(newEmail: String) {
        execute(EditEmailRequestParams(context).apply { this.newEmail = newEmail })
    }

    override fun convertJsonToEntity(response: JSONObject): VolleyResultEntity =
        json.decodeFromString(response.getJSONObject("result").toString())

    override fun createErrorEvent(results: VolleyResultErrorEntity) = FailureEvent(results)

    override fun createEvent(results: VolleyResultEntity) = SuccessEvent(results)

    override fun setChildTag() = TAG

    class SuccessEvent(results: VolleyResultEntity) : SuccessEventBase<VolleyResultEntity>(results)

    class FailureEvent(results: VolleyResultErrorEntity) : ErrorEventBase<VolleyResultErrorEntity>(results)

    companion object {
        private const val TAG = "EditEmailModel"

        val instance: EditEmailModel
            get() = AlphaMangaApplication.context.let { EditEmailModel(it, VolleySingleton.getInstance().getRequestQueue(it), TAG) }
    }
}
