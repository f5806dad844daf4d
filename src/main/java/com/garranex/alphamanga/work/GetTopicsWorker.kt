/*
 * Runs the topics request as WorkManager work and publishes the list in a process-wide StateFlow
 * that DiscoverPromotion collects. The list lives only in memory.
 */
package com.garranex.alphamanga.work

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import api.ApiType
import com.garranex.alphamanga.model.entities.TopicsEntity
import com.garranex.alphamanga.model.params.BaseRequestParams
import com.garranex.alphamanga.model.repositories.ApiBodyRepository
import com.garranex.alphamanga.network.ApiError
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** Fetches the topics from the API and keeps them for DiscoverPromotion. */
class GetTopicsWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {
    override suspend fun doWork(): Result = try {
        mutableTopics.value = ApiBodyRepository(applicationContext, BaseRequestParams(applicationContext), ApiType.TOPICS,
            TopicsEntity.serializer()).execute().topics
        Result.success()
    } catch (e: ApiError) {
        // An API refusal or a failed connection asks WorkManager to run the work again later.
        Result.retry()
    }

    companion object {
        /**
         * Empty until the first successful run; each success replaces the whole list.
         */
        private val mutableTopics = MutableStateFlow<List<String>>(emptyList())
        val topics: StateFlow<List<String>> = mutableTopics
    }
}
