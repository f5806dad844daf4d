/*
 * Calls ProfileUpdateApi through the shared Volley base model and decodes the reply into a
 * ProfileUpdateEntity. Because it is a NeedsLoginApiModel, requests enter through
 * executeIfSucceededLogin, which hands the params to the base execute. The overrides give the base
 * class the JSON decoding, the log tag and the success and failure event types.
 */
package com.garranex.alphamanga.model

import android.content.Context
import api.ProfileUpdateApi
import com.garranex.alphamanga.model.entities.ProfileUpdateEntity
import com.garranex.alphamanga.model.entities.VolleyResultEntity
import com.garranex.alphamanga.model.entities.VolleyResultErrorEntity
import com.garranex.alphamanga.model.params.ProfileUpdateRequestParams
import com.android.volley.RequestQueue
import events.ErrorEventBase
import events.SuccessEventBase
import org.json.JSONObject

/**
 * 会員のプロフィール変更API
 */
class ProfileUpdateModel(context: Context, requestQueue: RequestQueue, tag: String) :
        AbstractVolleyAccessModel<ProfileUpdateRequestParams, ProfileUpdateEntity>(context, ProfileUpdateApi, requestQueue, tag),
        NeedsLoginApiModel<ProfileUpdateRequestParams> {

    override fun convertJsonToEntity(response: JSONObject): ProfileUpdateEntity {
        // Only result.body is decoded, and getJSONObject throws JSONException if either object is
        // missing.
        return json.decodeFromString(response.getJSONObject("result").getJSONObject("body").toString())
    }

    public override fun createErrorEvent(results: VolleyResultErrorEntity): FailureEvent {
        return FailureEvent(results)
    }

    /**
     * The event carries the result typed as VolleyResultEntity, so a subscriber sees the base
     * type, not ProfileUpdateEntity.
     */
    public override fun createEvent(results: VolleyResultEntity): SuccessEvent {
        return SuccessEvent(results)
    }


    override fun setChildTag(): String {
        return TAG
    }

    class SuccessEvent(entity: VolleyResultEntity) : SuccessEventBase<VolleyResultEntity>(entity)

    class FailureEvent(entity: VolleyResultErrorEntity) : ErrorEventBase<VolleyResultErrorEntity>(entity)

    override fun executeIfSucceededLogin(params: ProfileUpdateRequestParams) {
        /**
         * Forwards straight to the base execute, and nothing in this method checks login.
         */
        super.execute(params)
    }

    companion object {
        private const val TAG = "ProfileUpdateModel"
    }
}
