/*
 * Builds an alert from the title, message and positive label kept in the fragment's arguments, so
 * a recreated dialog shows the same text.
 */
package dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/** A message with an OK button (or the given positive label). */
open class MessageDialog : DialogFragment() {
    /**
     * A missing positive label uses the platform's OK text; with no listener, the button only
     * dismisses.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle(requireArguments().getString(TITLE))
            .setMessage(requireArguments().getString(MESSAGE))
            .setPositiveButton(requireArguments().getString(POSITIVE) ?: getString(android.R.string.ok), null)
            .create()

    companion object {
        const val TITLE = "title"
        const val MESSAGE = "message"
        const val POSITIVE = "positive"

        // Puts no positive label, so these dialogs always say OK.
        fun show(title: String, message: String, fragmentManager: FragmentManager, tag: String?) {
            MessageDialog().apply { arguments = Bundle().apply { putString(TITLE, title); putString(MESSAGE, message) } }
                .show(fragmentManager, tag)
        }
    }
}
