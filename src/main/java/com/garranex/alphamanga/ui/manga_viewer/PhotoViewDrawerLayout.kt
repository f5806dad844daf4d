/*
 * A DrawerLayout that tracks whether interception is disallowed, so multi-touch gestures can still
 * reach its own interception logic.
 */
package com.garranex.alphamanga.ui.manga_viewer

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.drawerlayout.widget.DrawerLayout

class PhotoViewDrawerLayout(context: Context?, attr: AttributeSet?) :
        DrawerLayout(context!!, attr, 0) {

    private var disallowIntercept = false

    // Multi-touch events are dispatched with interception temporarily allowed again
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        return if (ev.pointerCount > 1 && disallowIntercept) {
            requestDisallowInterceptTouchEvent(false)
            val dispatchResult = super.dispatchTouchEvent(ev)
            // These inner calls also update disallowIntercept, so it ends up true again even if a
            // child re-allowed interception during dispatch.
            requestDisallowInterceptTouchEvent(true)
            dispatchResult
        } else {
            super.dispatchTouchEvent(ev)
        }
    }

    override fun requestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
        // Recorded before forwarding, so dispatchTouchEvent sees every request, including those
        // from children.
        this.disallowIntercept = disallowIntercept
        super.requestDisallowInterceptTouchEvent(disallowIntercept)
    }
}
