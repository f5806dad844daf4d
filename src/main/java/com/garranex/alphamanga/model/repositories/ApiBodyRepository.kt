package com.garranex.alphamanga.model.repositories

import android.content.Context
import api.ApiType
import com.garranex.alphamanga.AlphaMangaApplication
import com.garranex.alphamanga.model.entities.ApiResultEntity
import com.garranex.alphamanga.model.params.BaseRequestParams
import com.garranex.alphamanga.network.ApiError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.KSerializer
import org.json.JSONObject

/** A request whose answer is an entity in result.body. */
class ApiBodyRepository<P : BaseRequestParams, RS : ApiResultEntity>(
    context: Context,
    params: P,
    api: ApiType,
    private val serializer: KSerializer<RS>
) : ApiRepository<P, RS>(context, params, api) {
    /**
     * A result without a body object is decoded as an empty object. Keys the entity lacks are
     * ignored by json.
     */
    override fun decode(result: JSONObject): RS =
        json.decodeFromString(serializer, result.optJSONObject("body")?.toString() ?: "{}")
}

/** Runs a request off the main thread for a view model; null when the API refused it or gave no answer. */
suspend fun <RS : ApiResultEntity> requestBody(
    api: ApiType,
    serializer: KSerializer<RS>,
    params: BaseRequestParams = BaseRequestParams(AlphaMangaApplication.context)
): RS? = try {
    // The blocking request runs on the IO dispatcher, so the calling coroutine only suspends while
    // it waits.
    withContext(Dispatchers.IO) { ApiBodyRepository(AlphaMangaApplication.context, params, api, serializer).execute() }
} catch (e: ApiError) {
    // Only ApiError becomes null. Any other exception still reaches the caller.
    null
}
