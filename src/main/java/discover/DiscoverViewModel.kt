/*
 * Holds the discover screen's state as LiveData and flows that the screen observes. Initialize
 * runs the ticket, reward-state and meta-info requests one after another. Completing a reward
 * video credits it on the API, sets the message, fires uiEvent and reruns initialize. Reward
 * videos themselves load through RewardVideoManager.
 */
package discover

import androidx.lifecycle.ViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import api.ApiType
import com.garranex.alphamanga.AlphaMangaApplication
import com.garranex.alphamanga.R
import com.garranex.alphamanga.model.MetaInfoModel
import com.garranex.alphamanga.model.entities.MetaInfoEntity
import com.garranex.alphamanga.model.entities.RewardStateEntity
import com.garranex.alphamanga.model.entities.TicketsEntity
import com.garranex.alphamanga.model.params.BaseRequestParams
import com.garranex.alphamanga.model.reward.RewardVideoManager
import com.garranex.alphamanga.model.repositories.requestBody
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

/** The discover screen's state: tickets, whether a reward video can be watched, and the reward's outcome. */
class DiscoverViewModel : ViewModel() {
    /**
     * Read from the application each time, so the view model keeps no Context field.
     */
    private val app get() = AlphaMangaApplication.context

    class RewardState {
        val completed = MutableLiveData<Int>()
    }

    /**
     * With one extra slot, tryEmit hands an event to a slow collector without suspending; with no
     * collector the event is dropped, since nothing is replayed.
     */
    private val mutableUiEvent = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    val uiEvent: SharedFlow<Unit> = mutableUiEvent
    val showRewardButton = MutableLiveData<Boolean>()
    val message = MutableLiveData<String>()
    val showProgress = MutableLiveData<Boolean>()
    val tickets: LiveData<Int> = MutableLiveData()
    val rewardState = RewardState()
    val intentEvent = MutableLiveData<NewIntentEvent>()

    /** Loads the tickets, whether a reward is available and the app's meta info. */
    fun initialize() {
        viewModelScope.launch {
            // Each request waits for the one before. A null answer leaves tickets unchanged, hides
            // the reward button or skips saving meta info.
            requestBody(ApiType.TICKETS_BALANCE, TicketsEntity.serializer())?.let { (tickets as MutableLiveData).value = it.tickets }
            showRewardButton.value = requestBody(ApiType.REWARD_STATE, RewardStateEntity.serializer())?.available == true
            requestBody(ApiType.META_INFO, MetaInfoEntity.serializer())?.let { MetaInfoModel.save(app, it) }
        }
    }

    /** Loads the next reward video. */
    fun refreshRewardState() {
        RewardVideoManager.loadVideo()
    }

    /** Credits the watched video's reward on the API, tells the user, closes the dialogs and refreshes. */
    fun completeRewardVideo(rewardType: Int, rewardAmount: Int) {
        viewModelScope.launch {
            showProgress.value = true
            val params = RewardParams(app).apply { type = rewardType; amount = rewardAmount }
            val result = requestBody(ApiType.REWARD_COMPLETE, TicketsEntity.serializer(), params)
            showProgress.value = false
            // The answer decodes as TicketsEntity, and its amount, say 3, fills the reward_got
            // text and rewardState.completed.
            message.value = result?.let { app.getString(R.string.reward_got, it.amount) }
                ?: app.getString(R.string.error_general)
            if (result != null) {
                rewardState.completed.value = result.amount
                mutableUiEvent.tryEmit(Unit)
                // Reloads tickets and reward availability after the credit.
                initialize()
            }
        }
    }

    /**
     * Context is Transient, so only type and amount go into the JSON; a Transient property needs a
     * default, hence null.
     */
    @kotlinx.serialization.Serializable
    class RewardParams(@kotlinx.serialization.Transient override val context: android.content.Context? = null) : BaseRequestParams(context) {
        var type: Int = 0
        var amount: Int = 0
    }

}
