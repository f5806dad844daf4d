/*
 * A RelativeLayout that runs the stock touch handling but swallows exceptions thrown there,
 * logging them and reporting the event as unhandled.
 */
package com.garranex.alphamanga.ui.manga_viewer

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.RelativeLayout

class InterceptView(context: Context?, attrs: AttributeSet?) : RelativeLayout(context, attrs) {
    // Exceptions raised while handling touches are logged and the event is not consumed
    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        try {
            return super.onInterceptTouchEvent(event)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * Only IllegalArgumentException is caught here; any other exception from the stock handler
     * still propagates to the caller.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        try {
            return super.onTouchEvent(event)
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }
        return false
    }
}
