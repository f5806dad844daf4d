/*
 * Builds an alert that offers a reward video. The positive button calls showRewardVideo only when
 * the host activity implements VideoRewardListener, and does nothing otherwise.
 */
package videoreward

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.garranex.alphamanga.R

/** Offers a reward video; its button asks the screen (a VideoRewardListener) to show one. */
class VideoRewardDialog : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setMessage(R.string.reward_video_dialog_message)
            .setPositiveButton(R.string.reward_button) { _, _ -> (activity as? VideoRewardListener)?.showRewardVideo() }
            .setNegativeButton(R.string.cancel, null)
            .create()

    companion object {
        // The fragment tag used to add this dialog and to find it again, as the discover tests do.
        const val tag = "VideoRewardDialog"
    }
}
