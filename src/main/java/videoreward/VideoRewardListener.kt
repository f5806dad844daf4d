/*
 * Implemented by activities that can play a reward video on request.
 */
package videoreward

interface VideoRewardListener {
    fun showRewardVideo()
}
