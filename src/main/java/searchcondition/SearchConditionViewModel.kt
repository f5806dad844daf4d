package searchcondition

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import api.ApiType
import com.garranex.alphamanga.model.entities.SearchFiltersEntity
import com.garranex.alphamanga.model.repositories.requestBody
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/** The filters the API offers and the ones picked. */
class FilterModel(val filters: List<String>) {
    /**
     * A linked set keeps the filters in the order they were picked and holds each only once, so
     * picking one twice has no effect.
     */
    val picked = linkedSetOf<String>()
}

/** What the search screen returns: the free word and the picked filters. */
class SearchCondition(val freeWord: String, val filters: List<String>)

/** Loads the filters (a load slower than LOW_SPEED_MS is told), keeps the free word, and completes the condition. */
class SearchConditionViewModel : ViewModel() {
    val filterModel: LiveData<FilterModel> = MutableLiveData()
    val scrollBy = MutableLiveData<Int>()
    val smoothScrollBy = MutableLiveData<Int>()
    val isLowSpeed: LiveData<Boolean> = MutableLiveData(false)
    val onComplete: LiveData<SearchCondition> = MutableLiveData()
    private var freeWord = ""
    private var load: Job? = null

    init {
        load = viewModelScope.launch {
            // The timer runs as a child of the load and sets isLowSpeed only if the request is
            // still pending after LOW_SPEED_MS.
            val slow = launch {
                delay(LOW_SPEED_MS)
                (isLowSpeed as MutableLiveData).value = true
            }
            // A null body leaves filterModel with no value, so complete() then sends no filters.
            requestBody(ApiType.SEARCH_FILTERS, SearchFiltersEntity.serializer())?.let { (filterModel as MutableLiveData).value = FilterModel(it.filters) }
            // Cancel the timer before resetting, so a quick answer never shows the low-speed
            // state.
            slow.cancel()
            (isLowSpeed as MutableLiveData).value = false
        }
    }

    fun onFreeWordChanged(text: String) {
        freeWord = text
    }

    /**
     * Filters go out in pick order; before any filters load, the list is empty.
     */
    fun complete() {
        (onComplete as MutableLiveData).value = SearchCondition(freeWord, filterModel.value?.picked?.toList().orEmpty())
    }

    /**
     * Cancelling the load also cancels its timer child, and the lines after the request then do
     * not run.
     */
    fun cancel() {
        load?.cancel()
    }

    companion object {
        /**
         * Three seconds.
         */
        const val LOW_SPEED_MS = 3_000L
    }
}
