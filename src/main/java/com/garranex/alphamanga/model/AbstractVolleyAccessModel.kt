/*
 * Base of the Volley models. A subclass supplies the endpoint, the entity decoding and the two
 * event kinds; execute() builds the request from the base URL and the path, tags it and queues it.
 * The answer arrives later as an event on the bus, not as a return value, so a listener must be
 * registered on that bus before the response arrives.
 */
package com.garranex.alphamanga.model

import android.content.Context
import android.util.Log
import api.ApiType
import com.android.volley.RequestQueue
import com.android.volley.toolbox.JsonObjectRequest
import com.garranex.alphamanga.R
import com.garranex.alphamanga.model.entities.VolleyResultEntity
import com.garranex.alphamanga.model.entities.VolleyResultErrorEntity
import com.garranex.alphamanga.model.params.BaseRequestParams
import kotlinx.serialization.json.Json
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/**
 * Sends the params (and the stored login) to the API over Volley; posts SuccessEvent for status 0, else
 * FailureEvent (a non-zero status or an HTTP error) on EventBus.
 */
abstract class AbstractVolleyAccessModel<P : BaseRequestParams, E : VolleyResultEntity>(
    protected val context: Context,
    private val api: ApiType,
    private val requestQueue: RequestQueue,
    private val tag: String
) {
    /**
     * Fields an entity lacks are skipped instead of failing the decode.
     */
    protected val json = Json { ignoreUnknownKeys = true }
    /**
     * setEventBus replaces this; responses that arrive after the swap go to the new bus.
     */
    private var eventBus: EventBus = EventBus.getDefault()

    protected abstract fun convertJsonToEntity(response: JSONObject): E

    protected abstract fun createEvent(results: VolleyResultEntity): Any

    protected abstract fun createErrorEvent(results: VolleyResultErrorEntity): Any

    protected abstract fun setChildTag(): String

    open fun setEventBus(eventBus: EventBus) {
        this.eventBus = eventBus
    }

    open fun execute(params: P) {
        val request = JsonObjectRequest(context.getString(R.string.api_base_url) + api.path, params.toRequestBody(), { response ->
            val result = response.optJSONObject("result")
            // A missing result object or status field gives -1, which goes to the error event. For
            // example, a result with status 3 and message x posts createErrorEvent with status 3
            // and message x.
            val status = result?.optInt("status", -1) ?: -1
            eventBus.post(
                if (status == 0) createEvent(convertJsonToEntity(response))
                else createErrorEvent(VolleyResultErrorEntity(status, result?.optString("message").orEmpty()))
            )
        }, { error ->
            Log.w(setChildTag(), "${api.path} failed", error)
            // Without a network response, such as a timeout or no connection, the status is -1;
            // otherwise it is the HTTP status code.
            eventBus.post(createErrorEvent(VolleyResultErrorEntity(error.networkResponse?.statusCode ?: -1, error.message.orEmpty())))
        })
        // The tag lets the queue cancel this model's requests together.
        request.tag = tag
        requestQueue.add(request)
    }
}
