/*
 * Turns a failed request's event into a message dialog with no title.
 */
package common

import androidx.fragment.app.FragmentManager
import com.garranex.alphamanga.AlphaMangaApplication
import com.garranex.alphamanga.R
import com.garranex.alphamanga.model.entities.VolleyResultErrorEntity
import dialog.MessageDialog
import events.ErrorEventBase

/** Shows why a request failed: the API's message, else a general error. */
object ErrorDialogHelper {
    fun show(failureEvent: ErrorEventBase<VolleyResultErrorEntity>, fragmentManager: FragmentManager, tag: String) {
        // An empty API message falls back to the general error text.
        val message = failureEvent.results.message.ifEmpty { AlphaMangaApplication.context.getString(R.string.error_general) }
        // The tag names the dialog in the fragment manager.
        MessageDialog.show("", message, fragmentManager, tag)
    }
}
