package com.garranex.alphamanga.model

import android.content.Context
import api.ApiType
import com.garranex.alphamanga.AlphaMangaApplication
import com.garranex.alphamanga.model.entities.VolleyResultEntity
import com.garranex.alphamanga.model.entities.VolleyResultErrorEntity
import com.garranex.alphamanga.model.params.BaseRequestParams
import event.BaseFailureEvent
import event.BaseSuccessEvent
import network.VolleySingleton

/**
 * パスワード再発行キーの送信: asks the API to mail a reset key to the stored login's email.
 */
class ForgotModel(context: Context) :
    ResultModel<BaseRequestParams>(context, ApiType.FORGOT_PASSWORD, VolleySingleton.getInstance().getRequestQueue(context), "ForgotModel") {

    fun request() {
        execute(BaseRequestParams(context))
    }

    override fun createEvent(results: VolleyResultEntity) = SuccessEvent(results)

    override fun createErrorEvent(results: VolleyResultErrorEntity) = FailureEvent(results)

    class SuccessEvent(results: VolleyResultEntity) : BaseSuccessEvent(results)

    class FailureEvent(results: VolleyResultErrorEntity) : BaseFailureEvent(results)

    companion object {
        val instance get() = ForgotModel(AlphaMangaApplication.context)
    }
}
