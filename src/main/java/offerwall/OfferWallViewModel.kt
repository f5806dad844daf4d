package offerwall

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import api.ApiType
import com.garranex.alphamanga.model.entities.OfferWallEntity
import com.garranex.alphamanga.model.repositories.requestBody
import com.tapjoy.Tapjoy
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

/** The account's offer wall: its URL comes from the API, then Tapjoy opens it for a placement. */
class OfferWallViewModel : ViewModel() {
    /**
     * Collectors get the latest URL, which is null until loaded. The same URL twice is not sent
     * again.
     */
    private val url = MutableStateFlow<String?>(null)
    val initialUrl: Flow<String?> = url
    /**
     * The buffered channel keeps errors until collected. Each error goes to only one collector.
     */
    private val errors = Channel<Unit>(Channel.BUFFERED)

    /** Each failed load once, kept until the screen collects it. */
    val onError: Flow<Unit> = errors.receiveAsFlow()

    fun loading() {
        viewModelScope.launch {
            val wall = requestBody(ApiType.OFFER_WALL, OfferWallEntity.serializer())
            // A failure leaves the last URL in place.
            if (wall == null) errors.trySend(Unit) else url.value = wall.url
        }
    }

    fun connect(url: String, placement: String) {
        // Connects first, then shows the placement.
        Tapjoy.connect(url)
        Tapjoy.showPlacement(placement)
    }
}
