/*
 * Posts a request's parameters as JSON to the base URL plus the API's path, reads the whole answer
 * and takes its result object. A status other than 0, a missing status or a failed connection
 * becomes ApiError. Otherwise a subclass's decode turns the result into the entity. Execute
 * blocks, so callers run it off the main thread.
 */
package com.garranex.alphamanga.model.repositories

import android.content.Context
import api.ApiType
import com.garranex.alphamanga.R
import com.garranex.alphamanga.model.entities.ApiResultEntity
import com.garranex.alphamanga.model.params.BaseRequestParams
import com.garranex.alphamanga.network.ApiError
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.serialization.json.Json
import org.json.JSONObject

/** A blocking API request (off the main thread); a non-zero status or no answer throws ApiError. */
abstract class ApiRepository<P : BaseRequestParams, RS : ApiResultEntity>(
    private val context: Context,
    private val params: P,
    private val api: ApiType
) {
    /**
     * Keys the entity lacks are skipped instead of failing the decode.
     */
    protected val json = Json { ignoreUnknownKeys = true }

    /** Reads the entity from the answer's result (status, message, body). */
    protected abstract fun decode(result: JSONObject): RS

    fun execute(): RS {
        val body = params.toRequestBody()
        val result = try {
            // An HTTP error status makes inputStream throw IOException, so that case also ends as
            // ApiError with status -1.
            val connection = URL(context.getString(R.string.api_base_url) + api.path).openConnection() as HttpURLConnection
            connection.requestMethod = "POST"
            connection.connectTimeout = TIMEOUT_MS
            connection.readTimeout = TIMEOUT_MS
            connection.setRequestProperty("Connection", "close")
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/json")
            connection.outputStream.use { it.write(body.toString().toByteArray()) }
            JSONObject(connection.inputStream.use { it.readBytes().decodeToString() }).getJSONObject("result")
        } catch (e: IOException) {
            throw ApiError(-1, e.message.orEmpty())
        }
        // A result without status counts as -1; for example status 3 with message "x" throws
        // ApiError(3, "x"), and only status 0 reaches decode.
        if (result.optInt("status", -1) != 0) throw ApiError(result.optInt("status", -1), result.optString("message"))
        return decode(result)
    }

    companion object {
        private const val TIMEOUT_MS = 10_000
    }
}
