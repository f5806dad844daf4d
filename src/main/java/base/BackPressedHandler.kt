package base

import android.app.Activity
import androidx.activity.OnBackPressedCallback

/**
 * Back (and the toolbar's up button, through BaseActivity) closes the screen.
 */
open class BackPressedHandler(private val activity: Activity) : OnBackPressedCallback(true) {
    /**
     * Enabled from construction; once registered, back finishes the activity.
     */
    override fun handleOnBackPressed() {
        activity.finish()
    }
}
