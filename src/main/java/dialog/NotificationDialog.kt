package dialog

import android.os.Bundle

/** A notice such as the app-update notice: OK, or the given positive label. */
class NotificationDialog : MessageDialog() {
    companion object {
        fun newInstance(title: String, message: String, positive: String?) = NotificationDialog().apply {
            // A null positive is stored as null, so the button falls back to OK.
            arguments = Bundle().apply { putString(TITLE, title); putString(MESSAGE, message); putString(POSITIVE, positive) }
        }
    }
}
