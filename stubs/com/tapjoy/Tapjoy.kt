package com.tapjoy

import android.app.Activity

/**
 * STAND-IN for Tapjoy's offer-wall SDK, which no registry serves (an ad service, not rebuilt): it keeps
 * the wall it was connected to, the placements shown there, and the activity it was told is visible.
 */
object Tapjoy {
    var connectedUrl: String? = null
        private set
    val shownPlacements = mutableListOf<String>()
    var activity: Activity? = null
        private set

    fun connect(url: String) {
        connectedUrl = url
    }

    fun showPlacement(placement: String) {
        shownPlacements += placement
    }

    fun onActivityStart(activity: Activity) {
        this.activity = activity
    }

    fun onActivityStop(activity: Activity) {
        if (this.activity === activity) this.activity = null
    }
}
