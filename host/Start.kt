/*
 * Runs as one Robolectric test that boots the app the way a device would and prints its screen as
 * text. It starts the server from stubs, runs the content providers through Host, picks the
 * activity from -Dactivity or the first launcher activity, builds it with the optional -Duri data,
 * and lets the main looper run. It then prints the title, the visible text of the window and of
 * each showing DialogFragment, the latest toast and the next started activity.
 */
package host

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.ApiStandIn

/**
 * The start command (README): starts the API stand-in and the app under Robolectric (the launcher
 * activity, or -Dactivity=<class> with an optional -Duri=<data>), lets the main looper run, and prints
 * what is on screen.
 */
@RunWith(RobolectricTestRunner::class)
class Start {
    @Test
    fun start() {
        val server = ApiStandIn().start()
        Host.runProviders()
        val app = RuntimeEnvironment.getApplication()
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        // An empty -Dactivity counts as unset; first() throws if the package declares no launcher
        // activity.
        val name = System.getProperty("activity")?.takeIf { it.isNotEmpty() }
            ?: app.packageManager.queryIntentActivities(launcher, 0).first().activityInfo.name
        val intent = Intent(Intent.ACTION_VIEW).setClassName(app, name)
        System.getProperty("uri")?.takeIf { it.isNotEmpty() }?.let { intent.data = Uri.parse(it) }
        @Suppress("UNCHECKED_CAST")
        val activity = Robolectric.buildActivity(Class.forName(name) as Class<Activity>, intent).setup().get()
        // 100 rounds of idling with a 20 ms sleep give about 2 seconds of real time for work
        // finished off the main thread to post back before the screen is read.
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        println("== ${activity.javaClass.simpleName}: ${activity.title}")
        print(activity.window.decorView, "")
        (activity as? FragmentActivity)?.supportFragmentManager?.fragments?.filterIsInstance<DialogFragment>()
            ?.filter { it.dialog?.isShowing == true }?.forEach {
                println("== dialog ${it.javaClass.simpleName}")
                print(it.dialog!!.window!!.decorView, "  ")
            }
        ShadowToast.getTextOfLatestToast()?.let { println("== toast: $it") }
        shadowOf(activity).nextStartedActivity?.let { println("== started: ${it.component?.className ?: it}") }
        server.stop()
    }


    /**
     * Walks the tree depth-first, and a hidden view hides its whole subtree. A TextView prints
     * only with text or a hint, the hint in brackets when the text is empty. Children keep the
     * parent's indent.
     */
    private fun print(view: View, indent: String) {
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && (view.text.isNotEmpty() || view.hint != null)) {
            val state = (if (view.isEnabled) "" else " (disabled)") +
                ((view as? CompoundButton)?.let { if (it.isChecked) " [on]" else " [off]" } ?: "")
            println("$indent${view.javaClass.simpleName}: ${view.text.ifEmpty { "[${view.hint}]" }}$state")
        }
        if (view is ViewGroup) (0 until view.childCount).forEach { print(view.getChildAt(it), indent) }
    }
}
