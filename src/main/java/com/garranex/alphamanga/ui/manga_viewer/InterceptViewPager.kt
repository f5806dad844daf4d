/*
 * A ViewPager that keeps one page alive on each side, records the page position from scroll
 * callbacks, and logs exceptions from touch handling instead of rethrowing them.
 */
package com.garranex.alphamanga.ui.manga_viewer

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

class InterceptViewPager(context: Context, attrs: AttributeSet) : ViewPager(context, attrs) {

    // Position last reported to onPageScrolled
    var mPosition = 0

    init {
        offscreenPageLimit = 1
    }

    override fun onPageScrolled(position: Int, offset: Float, offsetPixels: Int) {
        super.onPageScrolled(position, offset, offsetPixels)
        // ViewPager reports the leftmost visible page, so while dragging between pages 2 and 3
        // this holds 2.
        mPosition = position
    }

    // Exceptions raised while handling touches are logged and the event is not consumed
    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        try {
            return super.onInterceptTouchEvent(event)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Every touch event, whether down, move or up, first triggers a click before the pager
        // sees it; only IllegalArgumentException is caught below.
        super.performClick()
        try {
            return super.onTouchEvent(event)
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }
        return false
    }

    override fun performClick(): Boolean {
        super.performClick()
        return true
    }

}
