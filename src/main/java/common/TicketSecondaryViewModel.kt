package common

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.garranex.alphamanga.model.entities.TicketHistoryEntity

/** Ticket entries another part of the app publishes for the history screen. */
class TicketSecondaryViewModel : ViewModel() {
    /**
     * Starts without a value, so observers get nothing until a list is posted.
     */
    val liveData = MutableLiveData<List<TicketHistoryEntity.Item>>()
}
