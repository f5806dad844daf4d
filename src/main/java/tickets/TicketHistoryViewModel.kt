/*
 * Fetches the ticket history on each load call and publishes it through liveData. A missing answer
 * or missing history publishes an empty list, so observers get a list either way.
 */
package tickets

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import api.ApiType
import com.garranex.alphamanga.model.entities.TicketHistoryEntity
import com.garranex.alphamanga.model.repositories.requestBody
import kotlinx.coroutines.launch

/** The account's ticket history from the API (empty when it cannot be had). */
class TicketHistoryViewModel : ViewModel() {
    val liveData: LiveData<List<TicketHistoryEntity.Item>> = MutableLiveData()

    fun load() {
        // Each call starts a new request and none is cancelled, so when calls overlap the last one
        // to finish sets the value.
        viewModelScope.launch {
            (liveData as MutableLiveData).value = requestBody(ApiType.TICKET_HISTORY, TicketHistoryEntity.serializer())?.history.orEmpty()
        }
    }
}
