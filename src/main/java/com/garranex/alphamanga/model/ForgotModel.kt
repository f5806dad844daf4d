package com.garranex.alphamanga.model

import android.content.Context
import api.ApiType
import com.android.volley.RequestQueue
import com.garranex.alphamanga.AlphaMangaApplication
import com.garranex.alphamanga.model.entities.VolleyResultEntity
import com.garranex.alphamanga.model.entities.VolleyResultErrorEntity
import com.garranex.alphamanga.model.params.BaseRequestParams
import events.ErrorEventBase
import events.SuccessEventBase
import network.VolleySingleton
import org.json.JSONObject

/**
 * パスワード再発行キーの送信: asks the API to mail a reset key to the stored login's email.
 */
class ForgotModel(context: Context, requestQueue: RequestQueue, tag: String) :
    AbstractVolleyAccessModel<BaseRequestParams, VolleyResultEntity>(context, ApiType.FORGOT_PASSWORD, requestQueue, tag) {

    fun request() {
        execute(BaseRequestParams(context))
    }

    override fun convertJsonToEntity(response: JSONObject): VolleyResultEntity =
        json.decodeFromString(response.getJSONObject("result").toString())

    override fun createErrorEvent(results: VolleyResultErrorEntity) = FailureEvent(results)

    override fun createEvent(results: VolleyResultEntity) = SuccessEvent(results)

    override fun setChildTag() = TAG

    class SuccessEvent(results: VolleyResultEntity) : SuccessEventBase<VolleyResultEntity>(results)

    class FailureEvent(results: VolleyResultErrorEntity) : ErrorEventBase<VolleyResultErrorEntity>(results)

    companion object {
        private const val TAG = "ForgotModel"

        val instance: ForgotModel
            get() = AlphaMangaApplication.context.let { ForgotModel(it, VolleySingleton.getInstance().getRequestQueue(it), TAG) }
    }
}
