package com.garranex.alphamanga.model

import android.content.Context
import api.ApiType
import com.android.volley.RequestQueue
import com.garranex.alphamanga.AlphaMangaApplication
import com.garranex.alphamanga.model.entities.VolleyResultEntity
import com.garranex.alphamanga.model.entities.VolleyResultErrorEntity
import com.garranex.alphamanga.model.params.EditPasswordRequestParams
import events.ErrorEventBase
import events.SuccessEventBase
import network.VolleySingleton
import org.json.JSONObject

/**
 * パスワード変更: changes the password when the current one is right.
 */
class EditPasswordModel(context: Context, requestQueue: RequestQueue, tag: String) :
    AbstractVolleyAccessModel<EditPasswordRequestParams, VolleyResultEntity>(context, ApiType.EDIT_PASSWORD, requestQueue, tag) {

    fun request(currentPassword: String, newPassword: String) {
        execute(EditPasswordRequestParams(context).apply { this.currentPassword = currentPassword; this.newPassword = newPassword })
    }

    override fun convertJsonToEntity(response: JSONObject): VolleyResultEntity =
        json.decodeFromString(response.getJSONObject("result").toString())

    override fun createErrorEvent(results: VolleyResultErrorEntity) = FailureEvent(results)

    override fun createEvent(results: VolleyResultEntity) = SuccessEvent(results)

    override fun setChildTag() = TAG

    class SuccessEvent(results: VolleyResultEntity) : SuccessEventBase<VolleyResultEntity>(results)

    class FailureEvent(results: VolleyResultErrorEntity) : ErrorEventBase<VolleyResultErrorEntity>(results)

    companion object {
        private const val TAG = "EditPasswordModel"

        fun newInstance(): EditPasswordModel = AlphaMangaApplication.context.let { EditPasswordModel(it, VolleySingleton.getInstance().getRequestQueue(it), TAG) }
    }
}
