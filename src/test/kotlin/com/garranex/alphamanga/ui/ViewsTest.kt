/*
 * Exercises the app's custom views inside a Robolectric activity themed with AppTheme. It checks
 * text, backgrounds, enabled state and visibility. Drawables are compared by the resource id that
 * Robolectric recorded when it created them. Touch handling of the nested scroll host, the photo
 * drawer and the intercepting pager is checked through a parent that records each
 * requestDisallowInterceptTouchEvent call. One test round-trips the viewer's UI model through a
 * Parcel.
 */
package com.garranex.alphamanga.ui

import android.app.Activity
import android.content.res.ColorStateList
import android.os.Parcel
import android.text.Spanned
import android.text.style.UnderlineSpan
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.garranex.alphamanga.R
import com.garranex.alphamanga.model.official_manga.entities.OfficialMangaCoverEntity.ComicInfo.ComicBodyInfoWrapper.ComicBodyInfo
import com.garranex.alphamanga.ui.manga_viewer.InterceptView
import com.garranex.alphamanga.ui.manga_viewer.InterceptViewPager
import com.garranex.alphamanga.ui.manga_viewer.MangaViewerLikeButton
import com.garranex.alphamanga.ui.manga_viewer.MangaViewerViewModel.MangaViewerUiModel
import com.garranex.alphamanga.ui.manga_viewer.PhotoViewDrawerLayout
import com.garranex.alphamanga.ui.rental_confirm.RentalLabel
import com.garranex.alphamanga.ui.reward.PremiumPointGauge
import com.garranex.alphamanga.ui.views.APEditText
import com.garranex.alphamanga.ui.views.APTextView
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import viewer.Hidden
import viewer.LikeCount
import viewer.PageInfo
import viewer.Unavailable

@RunWith(RobolectricTestRunner::class)
class ViewsTest {
    /**
     * setup() runs the activity through to resumed. The theme is applied afterwards, before any
     * view under test is built.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get().apply { setTheme(R.style.AppTheme) }

    /** A parent that records the requests to disallow intercepting. */
    private fun recordingParent(calls: MutableList<Boolean>) = object : FrameLayout(activity) {
        // This override only records and never calls super, so calls holds exactly what the
        // children asked for.
        override fun requestDisallowInterceptTouchEvent(disallow: Boolean) {
            calls += disallow
        }
    }

    @Test
    fun rentalLabelShowsEachBranch() {
        val label = RentalLabel(activity, null)
        // Applies the info and the optional charging flag to the same label, then returns its text
        // paired with its background's resource id.
        fun show(info: ComicBodyInfo, charging: Boolean? = null): Pair<String, Int> {
            label.setComicBodyInfo(info, charging)
            return label.text.toString() to shadowOf(label.background).createdFromResId
        }
        // Renting shows Read now whatever the first argument is, and a rental episode shows its
        // price in tickets. With the first argument true and no renting, the label shows Free
        // daily: charging true picks the charging background and null picks the complete-charge
        // one. The remaining cases show Free.
        assertEquals("Read now" to R.drawable.iab_background_rental_label, show(ComicBodyInfo(null, isRenting = true)))
        assertEquals("3 tickets" to R.drawable.iab_background_ticket_label, show(ComicBodyInfo(null, isRentalEpisode = true, iPrice = 3)))
        assertEquals("Free" to R.drawable.background_rental_label_free, show(ComicBodyInfo(null)))
        assertEquals("Read now" to R.drawable.iab_background_rental_label, show(ComicBodyInfo(true, isRenting = true)))
        assertEquals("Free daily" to R.drawable.iab_background_free_daily_charging, show(ComicBodyInfo(true), true))
        assertEquals("Free daily" to R.drawable.iab_background_free_daily_complete_charge, show(ComicBodyInfo(true), null))
        assertEquals("5 tickets" to R.drawable.iab_background_ticket_label, show(ComicBodyInfo(false, isRentalEpisode = true, iPrice = 5)))
        assertEquals("Free" to R.drawable.background_rental_label_free, show(ComicBodyInfo(false)))
    }

    @Test
    fun premiumPointGaugeLightsTheFirstCells() {
        // Builds a fresh gauge for each value, checks the number text, and counts the cells whose
        // background was created from the on colour.
        fun lit(points: Int): Int {
            val gauge = PremiumPointGauge(activity, null)
            gauge.setPremiumPoint(points)
            val cells = gauge.findViewById<android.view.ViewGroup>(R.id.premium_point_gauge)!!
            assertEquals(points.toString(), gauge.findViewById<TextView>(R.id.premium_point_text)!!.text)
            return (0 until cells.childCount).count { shadowOf(cells.getChildAt(it).background).createdFromResId == R.color.premium_point_gauge_on }
        }
        // Three points light three cells, and zero points light none.
        assertEquals(3, lit(3))
        assertEquals(0, lit(0))
    }

    @Test
    fun likeButtonFollowsItsState() {
        val button = MangaViewerLikeButton(activity, null)
        val inner = button.findViewById<View>(R.id.button)!!
        val count = button.findViewById<TextView>(R.id.like_count)!!
        // LikeCount shows the button, keeps it enabled and prints the count. A count of 0 still
        // leaves the button enabled.
        button.setState(LikeCount(5, R.drawable.iab_background_ticket_label))
        assertEquals(View.VISIBLE, button.visibility)
        assertTrue(inner.isEnabled)
        assertEquals("5", count.text)
        button.setState(LikeCount(0, R.drawable.iab_background_ticket_label))
        assertTrue(inner.isEnabled)
        // Unavailable keeps the button visible and enabled but hides the count.
        button.setState(Unavailable)
        assertEquals(View.VISIBLE, button.visibility)
        assertTrue(inner.isEnabled)
        assertEquals(View.GONE, count.visibility)
        // After Hidden, setting VISIBLE from outside must still leave the button GONE.
        button.setState(Hidden)
        button.visibility = View.VISIBLE
        assertEquals(View.GONE, button.visibility)
    }

    @Test
    fun apTextViewUnderlinesOnlyWhenAsked() {
        // Setting apUnderline to true must give exactly one UnderlineSpan over the four
        // characters. Without it, the text is either not Spanned or has no underline span.
        val underlined = APTextView(activity, Robolectric.buildAttributeSet().addAttribute(R.attr.apUnderline, "true").build())
        underlined.setText("help")
        assertEquals(1, (underlined.text as Spanned).getSpans(0, 4, UnderlineSpan::class.java).size)
        val plain = APTextView(activity, null)
        plain.setText("help")
        assertFalse(plain.text is Spanned && (plain.text as Spanned).getSpans(0, 4, UnderlineSpan::class.java).isNotEmpty())
    }

    @Test
    fun apEditTextTintsWhileFocused() {
        // apColor supplies the tint used while focused. The field carries 0xFF0000FF while it
        // holds focus and no tint list once focus moves to the other field.
        val field = APEditText(activity, Robolectric.buildAttributeSet().addAttribute(R.attr.apColor, "#FF0000FF").build())
        val other = APEditText(activity, null)
        // Both fields are placed in the content view so that focus can move between them.
        activity.setContentView(android.widget.LinearLayout(activity).apply { addView(field); addView(other) })
        field.requestFocus()
        assertEquals(ColorStateList.valueOf(0xFF0000FF.toInt()), field.backgroundTintList)
        other.requestFocus()
        assertNull(field.backgroundTintList)
    }

    @Test
    fun uiModelSurvivesAParcel() {
        // Equality after reading back shows that every field was written and read, the nested
        // PageInfo and ComicBodyInfo included.
        val model = MangaViewerUiModel(2, "title", "7", PageInfo(1, 20), ComicBodyInfo(true, iPrice = 1), null)
        val parcel = Parcel.obtain()
        parcel.writeParcelable(model, 0)
        // Rewinds to the start so the read sees what was just written.
        parcel.setDataPosition(0)
        assertEquals(model, parcel.readParcelable<MangaViewerUiModel>(javaClass.classLoader))
    }

    @Test
    fun nestedScrollableHostKeepsVerticalDragsFromItsParent() {
        val calls = mutableListOf<Boolean>()
        val parent = recordingParent(calls)
        val host = NestedScrollableHost(activity, null).also { parent.addView(it) }
        // Sends events straight to onInterceptTouchEvent, bypassing dispatch, with time 0 and no
        // meta state.
        fun touch(action: Int, x: Float, y: Float) = host.onInterceptTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0))
        // DOWN asks the parent not to intercept, which records true. The 1-pixel move adds no
        // call. The 100-pixel vertical move hands the drag back, which records false. The
        // 200-pixel horizontal move claims it again, which records true.
        touch(MotionEvent.ACTION_DOWN, 100f, 100f)
        touch(MotionEvent.ACTION_MOVE, 101f, 101f)
        touch(MotionEvent.ACTION_MOVE, 100f, 200f)
        touch(MotionEvent.ACTION_MOVE, 300f, 100f)
        assertEquals(listOf(true, false, true), calls)
    }

    @Test
    fun photoViewDrawerLetsAPinchThroughThenRestoresTheChildsRequest() {
        val calls = mutableListOf<Boolean>()
        val parent = recordingParent(calls)
        val drawer = PhotoViewDrawerLayout(activity, null).also { parent.addView(it) }
        val host = InterceptView(activity, null).also { drawer.addView(it) }
        // The child's request goes up through the drawer to the recording parent, giving the first
        // true.
        host.requestDisallowInterceptTouchEvent(true)
        // Two pointers 10 pixels apart make the pinch. The drawer passes it by asking false, then
        // restores the child's earlier true, giving true, false, true.
        val pointers = Array(2) { MotionEvent.PointerProperties().apply { id = it } }
        val coords = Array(2) { MotionEvent.PointerCoords().apply { x = 10f * it; y = 10f } }
        drawer.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 2, pointers, coords, 0, 0, 1f, 1f, 0, 0, 0, 0))
        assertEquals(listOf(true, false, true), calls)
        // The host must not consume a plain down event.
        assertFalse(host.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0)))
    }

    @Test
    fun interceptViewPagerClicksOnEveryTouch() {
        // Built with an empty attribute set rather than null.
        val pager = InterceptViewPager(activity, Robolectric.buildAttributeSet().build())
        var clicks = 0
        pager.setOnClickListener { clicks++ }
        // Down, move and up must each reach the click listener, giving 3 clicks. performClick
        // returns true because a listener is set.
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP).forEach {
            pager.onTouchEvent(MotionEvent.obtain(0, 0, it, 10f, 10f, 0))
        }
        assertEquals(3, clicks)
        assertTrue(pager.performClick())
    }
}
