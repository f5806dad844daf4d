/*
 * Wraps a scrollable child and decides, move by move, whether the parent may take over the touch
 * stream. On ACTION_DOWN it blocks parent interception. On each move it compares the drag from the
 * start point against the system touch slop, with horizontal distance counted at half weight, so
 * vertical drags stay with the child. The return value itself is left to FrameLayout.
 */
package com.garranex.alphamanga.ui

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.FrameLayout
import kotlin.math.abs

class NestedScrollableHost : FrameLayout {

    private val touchSlop: Int
    /**
     * The start point of the current gesture is recorded on ACTION_DOWN, and every later move is
     * measured from it.
     */
    private var touchStartX: Float = 0f
    private var touchStartY: Float = 0f


    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        this.touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    }

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        if (e.action == MotionEvent.ACTION_DOWN) {
            touchStartX = e.x
            touchStartY = e.y
            parent.requestDisallowInterceptTouchEvent(true)
        } else if (e.action == MotionEvent.ACTION_MOVE) {
            val dx = e.x - touchStartX
            val dy = e.y - touchStartY
            // Horizontal distance counts half. With a slop of 8, a purely sideways drag must pass
            // 16 px before it leaves the slop zone, while a vertical drag needs only 8 px.
            val scaledDx = abs(dx) * .5f
            val scaledDy = abs(dy) * 1f
            if (scaledDx > touchSlop || scaledDy > touchSlop) {
                // Keep the parent from intercepting while the drag is mostly vertical
                if (scaledDy > scaledDx) {
                    parent.requestDisallowInterceptTouchEvent(true)
                }
            } else {
                // While the drag is still inside the slop, the parent is released again. Past the
                // slop with a mostly horizontal drag, nothing is called, so the last request stays
                // in force.
                parent.requestDisallowInterceptTouchEvent(false)
            }
        }
        return super.onInterceptTouchEvent(e)
    }
}
