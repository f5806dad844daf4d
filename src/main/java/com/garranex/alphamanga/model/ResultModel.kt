/*
 * Fixes the entity to the bare result envelope, so success events of subclasses carry its status
 * and message; subclasses still choose the events.
 */
package com.garranex.alphamanga.model

import android.content.Context
import api.ApiType
import com.android.volley.RequestQueue
import com.garranex.alphamanga.model.entities.VolleyResultEntity
import com.garranex.alphamanga.model.params.BaseRequestParams
import org.json.JSONObject

/** A Volley model whose success carries the API's result (status, message). */
abstract class ResultModel<P : BaseRequestParams>(context: Context, api: ApiType, requestQueue: RequestQueue, private val tag: String) :
    AbstractVolleyAccessModel<P, VolleyResultEntity>(context, api, requestQueue, tag) {

    /**
     * Decodes result itself, not result.body; EditEmailConfirmModel overrides this to read the
     * body.
     */
    override fun convertJsonToEntity(response: JSONObject): VolleyResultEntity =
        json.decodeFromString(response.getJSONObject("result").toString())

    override fun setChildTag() = tag
}
