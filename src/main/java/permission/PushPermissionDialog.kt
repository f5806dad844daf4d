/*
 * Explains that notifications are off and sends the user to the system's notification settings for
 * this app.
 */
package permission

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

/** Tells that notifications are off; its positive button opens the app's notification settings. */
class PushPermissionDialog : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Arguments must come from newInstance; a dialog made without them throws here.
        val args = requireArguments()
        // There is only a positive button, so the user leaves without opening settings by
        // cancelling the dialog.
        return AlertDialog.Builder(requireContext())
            .setTitle(args.getString("title"))
            .setMessage(args.getString("message"))
            .setPositiveButton(args.getString("positive")) { _, _ ->
                startActivity(Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, requireContext().packageName))
            }
            .create()
    }

    companion object {
        /**
         * These keys must match the ones onCreateDialog reads.
         */
        fun newInstance(title: String, message: String, positive: String) = PushPermissionDialog().apply {
            arguments = Bundle().apply {
                putString("title", title)
                putString("message", message)
                putString("positive", positive)
            }
        }
    }
}
