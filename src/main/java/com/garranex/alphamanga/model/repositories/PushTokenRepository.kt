package com.garranex.alphamanga.model.repositories

import android.content.Context
import api.ApiType
import com.garranex.alphamanga.model.entities.ApiResultEntity
import com.garranex.alphamanga.model.push.params.PushTokenRequestParams
import org.json.JSONObject

/** Sends the push token with the user's push settings; the caller's tag is not sent. */
class PushTokenRepository(context: Context, params: PushTokenRequestParams, tag: String) :
    ApiRepository<PushTokenRequestParams, ApiResultEntity>(context, params, ApiType.PUSH_TOKEN) {
    /**
     * Decodes the whole result (status, message, body), not result.body as ApiBodyRepository does.
     */
    override fun decode(result: JSONObject): ApiResultEntity = json.decodeFromString(result.toString())
}
