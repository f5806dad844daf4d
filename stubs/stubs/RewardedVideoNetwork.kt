package stubs

import android.app.Activity
import android.os.Handler
import android.os.Looper

/**
 * STAND-IN for the rewarded-video ad network (an ad service): a loaded video "plays" at once and grants
 * its reward; with none loaded, NO_FILL.
 */
object RewardedVideoNetwork {
    enum class AdError { NETWORK_ERROR, AD_NETWORK_TIME_OUT, NO_FILL, OTHER }

    const val REWARD_AMOUNT = 1
    const val REWARD_TYPE = 1
    private val main = Handler(Looper.getMainLooper())
    private var loaded = false

    fun load(callback: (AdError?) -> Unit) {
        loaded = true
        main.post { callback(null) }
    }

    fun show(activity: Activity, onReward: (amount: Int, type: Int) -> Unit, onError: (AdError) -> Unit) {
        val error = AdError.NO_FILL.takeUnless { loaded }
        loaded = false
        main.post { if (error == null && !activity.isDestroyed) onReward(REWARD_AMOUNT, REWARD_TYPE) else onError(error ?: AdError.OTHER) }
    }
}
