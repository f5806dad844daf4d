package account

import android.app.Activity
import com.google.android.material.snackbar.Snackbar

/** Closes the screen once its "changed" snackbar has been seen. */
open class EmailSnackbarCallback(private val activity: Activity) : Snackbar.Callback() {
    /**
     * Every kind of dismissal finishes the activity, since the event is ignored.
     */
    override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
        activity.finish()
    }
}
