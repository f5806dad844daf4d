package dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/** A message with an OK button. */
class MessageDialog : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle(requireArguments().getString(TITLE))
            .setMessage(requireArguments().getString(MESSAGE))
            .setPositiveButton(android.R.string.ok, null)
            .create()

    companion object {
        private const val TITLE = "title"
        private const val MESSAGE = "message"

        fun show(title: String, message: String, fragmentManager: FragmentManager, tag: String?) {
            MessageDialog().apply { arguments = Bundle().apply { putString(TITLE, title); putString(MESSAGE, message) } }
                .show(fragmentManager, tag)
        }
    }
}
