package crash

import android.app.Activity
import com.google.firebase.crashlytics.FirebaseCrashlytics

/** Records an uncaught exception in Crashlytics, then hands it to the handler that was there before. */
class CrashExceptionHandler(private val activity: Activity) : Thread.UncaughtExceptionHandler {
    /**
     * Captured at construction, so the handler to forward to must be installed before this one.
     */
    private val previous = Thread.getDefaultUncaughtExceptionHandler()

    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        FirebaseCrashlytics.getInstance().log("${activity.javaClass.simpleName} crashed")
        FirebaseCrashlytics.getInstance().recordException(throwable)
        // Lets the earlier handler finish the crash as it would have without this one.
        previous?.uncaughtException(thread, throwable)
    }
}
