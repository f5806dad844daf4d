/*
 * Keeps one Volley request queue for the whole process, created on first use.
 */
package network

import android.content.Context
import com.android.volley.RequestQueue
import com.android.volley.toolbox.Volley

/** The app's one Volley request queue. */
class VolleySingleton private constructor() {
    private var requestQueue: RequestQueue? = null

    /**
     * Synchronized so that threads racing here create only one queue; the application context
     * keeps the queue from holding an activity.
     */
    @Synchronized
    fun getRequestQueue(context: Context): RequestQueue =
        requestQueue ?: Volley.newRequestQueue(context.applicationContext).also { requestQueue = it }

    companion object {
        private val instance = VolleySingleton()

        fun getInstance(): VolleySingleton = instance
    }
}
