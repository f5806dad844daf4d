package tracking

import android.content.Context

/** Records the screens the user has seen, in order, in the "tracking" preferences. */
class Tracker(private val context: Context) {
    fun track(name: String) {
        val prefs = context.getSharedPreferences("tracking", Context.MODE_PRIVATE)
        // Names are joined by newlines: "a" then "b" gives "a\nb", with no newline before the
        // first.
        prefs.edit().putString("screens", (prefs.getString("screens", null)?.plus("\n") ?: "") + name).apply()
    }
}
