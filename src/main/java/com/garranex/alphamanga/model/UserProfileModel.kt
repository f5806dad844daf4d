/*
 * Fetches the member profile from UserProfileApi through the base Volley model and decodes
 * result.body into a UserProfileEntity. As a NeedsLoginApiModel, requests enter through
 * executeIfSucceededLogin, which passes the params straight to the base execute. Outcomes are
 * wrapped in its own SuccessEvent and FailureEvent, and setEventBus is overridden only to delegate
 * to the base.
 */
package com.garranex.alphamanga.model

import android.content.Context
import api.UserProfileApi
import com.garranex.alphamanga.model.entities.UserProfileEntity
import com.garranex.alphamanga.model.entities.VolleyResultEntity
import com.garranex.alphamanga.model.entities.VolleyResultErrorEntity
import com.garranex.alphamanga.model.params.UserProfileRequestParams
import com.android.volley.RequestQueue
import events.ErrorEventBase
import events.SuccessEventBase
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/**
 * ユーザプロファイル
 */
class UserProfileModel(context: Context, requestQueue: RequestQueue, tag: String) :
    AbstractVolleyAccessModel<UserProfileRequestParams, UserProfileEntity>(
        context,
        UserProfileApi,
        requestQueue,
        tag
    ),
    NeedsLoginApiModel<UserProfileRequestParams> {

    override fun convertJsonToEntity(response: JSONObject): UserProfileEntity {
        // getJSONObject throws JSONException if result or body is missing.
        return json.decodeFromString(response.getJSONObject("result").getJSONObject("body").toString())
    }

    public override fun createErrorEvent(results: VolleyResultErrorEntity): FailureEvent {
        return FailureEvent(results)
    }

    public override fun createEvent(results: VolleyResultEntity): SuccessEvent {
        return SuccessEvent(results)
    }

    override fun setEventBus(eventBus: EventBus) {
        // Adds no behaviour beyond the base call.
        super.setEventBus(eventBus)
    }

    override fun setChildTag(): String {
        // Returns the fixed TAG, whatever tag was passed to the constructor.
        return TAG
    }

    class SuccessEvent(entity: VolleyResultEntity) : SuccessEventBase<VolleyResultEntity>(entity)

    class FailureEvent(entity: VolleyResultErrorEntity) : ErrorEventBase<VolleyResultErrorEntity>(entity)

    override fun executeIfSucceededLogin(params: UserProfileRequestParams) {
        super.execute(params)
    }

    companion object {
        private const val TAG = "UserProfileModel"
    }
}
