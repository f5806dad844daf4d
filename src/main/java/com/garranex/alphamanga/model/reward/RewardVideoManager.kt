/*
 * Holds one listener for the screen and forwards the rewarded-video network's load and show
 * outcomes to it, matching the network's errors to RewardError by name.
 */
package com.garranex.alphamanga.model.reward

import android.app.Activity
import com.garranex.alphamanga.model.reward.configs.RewardError
import stubs.RewardedVideoNetwork

/** Loads and shows reward videos through the rewarded-video network and reports to the screen's listener. */
object RewardVideoManager {
    interface RewardVideoShowListener {
        fun onRewardLoadError(rewardError: RewardError)
        fun onCompleteRewardVideo(rewardAmount: Int, rewardType: Int)
        fun onFailureShowVideo(rewardError: RewardError)
    }

    /**
     * Setting another listener replaces this one, and outcomes go to whichever is set when the
     * network answers.
     */
    private var listener: RewardVideoShowListener? = null

    fun setRewardVideoShowListener(listener: RewardVideoShowListener) {
        this.listener = listener
    }

    fun loadVideo() {
        // A null error means the video loaded, and nothing is reported.
        RewardedVideoNetwork.load { error -> error?.let { listener?.onRewardLoadError(RewardError.valueOf(it.name)) } }
    }

    fun showVideo(activity: Activity) {
        RewardedVideoNetwork.show(activity, { amount, type -> listener?.onCompleteRewardVideo(amount, type) }) {
            listener?.onFailureShowVideo(RewardError.valueOf(it.name))
        }
    }
}
