/*
 * Sends a password reset to ResetPasswordApi. request packs the mailed verify key and the new
 * password into ResetPasswordRequestParams and runs them through the base Volley model's execute.
 * The reply's result object is decoded into a plain VolleyResultEntity, and each outcome is
 * wrapped in this class's own event types. newInstance builds a model from the application context
 * and the VolleySingleton queue, so callers need no Context. It is not a NeedsLoginApiModel, so it
 * is executed directly.
 */
package com.garranex.alphamanga.model

import android.content.Context
import api.ResetPasswordApi
import com.garranex.alphamanga.model.entities.VolleyResultEntity
import com.garranex.alphamanga.model.entities.VolleyResultErrorEntity
import com.garranex.alphamanga.model.params.ResetPasswordRequestParams
import com.android.volley.RequestQueue
import com.garranex.alphamanga.AlphaMangaApplication
import events.ErrorEventBase
import events.SuccessEventBase
import network.VolleySingleton
import org.json.JSONObject

/**
 * パスワード再発行
 */
class ResetPasswordModel(context: Context, requestQueue: RequestQueue, tag: String) :
        AbstractVolleyAccessModel<ResetPasswordRequestParams, VolleyResultEntity>(context, ResetPasswordApi, requestQueue, tag) {

    override fun convertJsonToEntity(response: JSONObject): VolleyResultEntity {
        // Decodes result itself, not a nested body, and a missing result throws JSONException.
        return json.decodeFromString(response.getJSONObject("result").toString())
    }

    public override fun createErrorEvent(results: VolleyResultErrorEntity): FailureEvent {
        return FailureEvent(results)
    }

    public override fun createEvent(results: VolleyResultEntity): SuccessEvent {
        return SuccessEvent(results)
    }


    override fun setChildTag(): String {
        return TAG
    }

    /** Sets the new password with the key the API mailed. */
    fun request(verifyKey: String, newPassword: String) {
        // The params are built from the model's context, then the two fields are set inside apply
        // before execute sends them.
        execute(ResetPasswordRequestParams(context).apply {
            this.verifyKey = verifyKey
            this.newPassword = newPassword
        })
    }

    class SuccessEvent(results: VolleyResultEntity) : SuccessEventBase<VolleyResultEntity>(results)

    class FailureEvent(results: VolleyResultErrorEntity) : ErrorEventBase<VolleyResultErrorEntity>(results)

    companion object {
        private const val TAG = "ResetPasswordModel"

        /**
         * Every instance made here uses the TAG constant as its request tag.
         */
        fun newInstance(): ResetPasswordModel = AlphaMangaApplication.context.let {
            ResetPasswordModel(it, VolleySingleton.getInstance().getRequestQueue(it), TAG)
        }
    }
}
