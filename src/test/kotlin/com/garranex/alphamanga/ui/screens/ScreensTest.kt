/*
 * Robolectric tests that launch secondary screens against the StandInTest base's server and
 * account, then check what each screen shows, what it hands back and when it finishes. Most
 * screens load asynchronously, so tests poll the main thread with awaitMain until the expected
 * state appears. The launch helper drives a full setup so the activity is resumed, and errors
 * collects the MessageDialog fragments a screen has added, which tests count as failures. Several
 * tests launch the same activity more than once, each time with a fresh controller.
 */
package com.garranex.alphamanga.ui.screens

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.preference.PreferenceFragmentCompat
import com.garranex.alphamanga.R
import com.garranex.alphamanga.awaitMain
import com.garranex.alphamanga.StandInTest
import com.garranex.alphamanga.ui.reward.OfferWallActivity
import com.garranex.alphamanga.ui.search.SearchConditionActivity
import com.garranex.alphamanga.ui.setting.SettingMenuChildActivity
import com.garranex.alphamanga.ui.ticket_history.TicketHistoryActivity
import com.garranex.alphamanga.ui.web_view.InquiryWebViewActivity
import com.tapjoy.Tapjoy
import dialog.MessageDialog
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import searchcondition.SearchConditionObserver

@RunWith(RobolectricTestRunner::class)
class ScreensTest : StandInTest() {

    /**
     * Builds the activity from the given intent, or a plain explicit intent for the type, and runs
     * setup so it is resumed. The controller is returned so a test can pause or stop it later.
     */
    private fun <T : Activity> launch(type: Class<T>, intent: Intent = Intent(context, type)) = Robolectric.buildActivity(type, intent).setup()

    /**
     * Counts only MessageDialog fragments still attached to the support fragment manager, so a
     * dialog that was removed no longer shows up here.
     */
    private fun errors(activity: androidx.fragment.app.FragmentActivity) = activity.supportFragmentManager.fragments.filterIsInstance<MessageDialog>()

    @Test
    fun offerWallOpensTheAccountsWallForThePlacement() {
        // Launches the wall with one intent and waits for the connect and exactly one shown
        // placement. It checks that Tapjoy holds the activity while it is started and drops it
        // once stopped, then removes the placement so the next call starts from an empty list.
        fun placement(intent: Intent): String {
            val controller = launch(OfferWallActivity::class.java, intent)
            awaitMain { Tapjoy.connectedUrl == "http://127.0.0.1:8089/offerwall/1001" && Tapjoy.shownPlacements.size == 1 }
            assertEquals(controller.get(), Tapjoy.activity)
            controller.pause().stop()
            assertNull(Tapjoy.activity)
            return Tapjoy.shownPlacements.removeAt(0)
        }
        assertEquals("Daily", placement(Intent(context, OfferWallActivity::class.java).putExtra("placement_name", "Daily")))
        // A null placement extra and a deep-link view intent with no extra must both fall back to
        // GetPP.
        assertEquals("GetPP", placement(Intent(context, OfferWallActivity::class.java).putExtra("placement_name", null as String?)))
        assertEquals("GetPP", placement(Intent(Intent.ACTION_VIEW, Uri.parse("alphamanga://wallReward"), context, OfferWallActivity::class.java)))
        // With the server stopped, the screen's requests fail, and the test waits for exactly two
        // error dialogs.
        server.stop()
        val failed = launch(OfferWallActivity::class.java).get()
        awaitMain { errors(failed).size == 2 }
    }

    @Test
    fun searchReturnsTheFreeWordAndPickedFilters() {
        // Forty extra filters make the list long, so the scroll check below has room to move.
        server.filters += (1..40).map { "Genre $it" }
        val activity = launch(SearchConditionActivity::class.java).get()
        val filters = activity.findViewById<LinearLayout>(R.id.search_condition_filters)!!
        // Waits until there is one child per server filter, so the click below does not race the
        // load.
        awaitMain { filters.childCount == server.filters.size }
        (filters.getChildAt(2) as CheckBox).performClick()
        activity.findViewById<TextView>(R.id.search_condition_free_word)!!.text = "dragon"
        // Feeds 40 into an observer built with the activity and 0. The next line expects the
        // scroll view to end at y 40.
        SearchConditionObserver<Int>(activity, 0)(40)
        assertEquals(40, activity.findViewById<ScrollView>(R.id.search_condition_scroll)!!.scrollY)
        // Tapping complete must finish the screen and leave a result holding the free word and
        // only the checked filter's name, with no error dialog added.
        activity.findViewById<View>(R.id.search_condition_complete)!!.performClick()
        assertTrue(activity.isFinishing)
        val result = shadowOf(activity).resultIntent
        assertEquals("dragon", result.getStringExtra(SearchConditionObserver.FREE_WORD))
        assertEquals(listOf("Romance"), result.getStringArrayExtra(SearchConditionObserver.FILTERS)!!.toList())
        assertTrue(errors(activity).isEmpty())
    }

    @Test
    fun ticketHistoryListsTheAccountsChanges() {
        // With no history yet, the empty-state view must become visible.
        val empty = launch(TicketHistoryActivity::class.java).get()
        awaitMain { empty.findViewById<View>(R.id.ticket_history_empty)!!.visibility == View.VISIBLE }
        // Entries are added oldest first. The assert below expects the second one as the first
        // row, shown as date, change and reason joined by spaces.
        account.ticketHistory += mapOf("date" to "2026-12-01", "change" to 2, "reason" to "Reward video")
        account.ticketHistory += mapOf("date" to "2026-12-02", "change" to -1, "reason" to "Rental")
        // A fresh launch is used so the screen loads the entries added above.
        val activity = launch(TicketHistoryActivity::class.java).get()
        val list = activity.findViewById<LinearLayout>(R.id.ticket_history_list)!!
        awaitMain { list.childCount == 2 }
        assertEquals("2026-12-02 -1 Rental", (list.getChildAt(0) as TextView).text)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.ticket_history_empty)!!.visibility)
    }

    @Test
    fun settingsMenuOpensTheSettingsScreens() {
        val activity = launch(SettingMenuChildActivity::class.java).get()
        val drawer = activity.findViewById<DrawerLayout>(R.id.drawer_layout)!!
        // The drawer on the settings screen stays locked closed at the start edge.
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(android.view.Gravity.START))
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.preference_container) as PreferenceFragmentCompat
        // Expects exactly five preferences, the fourth of which opens TicketHistoryActivity
        // through an explicit component.
        assertEquals(5, fragment.preferenceScreen.preferenceCount)
        assertEquals(TicketHistoryActivity::class.java.name, fragment.preferenceScreen.getPreference(3).intent!!.component!!.className)
    }

    @Test
    fun inquiryFormBackFollowsTheStep() {
        val activity = launch(InquiryWebViewActivity::class.java).get()
        val web = shadowOf(activity.binding.inquiryWebView)
        // The form's index step loads at launch, and back on that step finishes the activity.
        assertEquals("http://127.0.0.1:8089/inquiry/index", web.lastLoadedUrl)
        assertTrue(activity.handleBackPress())
        assertTrue(activity.isFinishing)
        val confirm = launch(InquiryWebViewActivity::class.java).get()
        // On the confirm step, back must not finish. Instead it evaluates script that triggers a
        // click on the page input named back.
        confirm.binding.inquiryWebView.loadUrl("http://127.0.0.1:8089/inquiry/confirm")
        confirm.handleBackPress()
        assertEquals("$(\"input[name='back']\").trigger(\"click\")", shadowOf(confirm.binding.inquiryWebView).lastEvaluatedJavascript)
        assertFalse(confirm.isFinishing)
        // On the complete step, back finishes the screen again.
        confirm.binding.inquiryWebView.loadUrl("http://127.0.0.1:8089/inquiry/complete")
        confirm.handleBackPress()
        assertTrue(confirm.isFinishing)
        val picker = launch(InquiryWebViewActivity::class.java).get()
        // Minimal chooser params for one image, used to call the web chrome client's file chooser
        // directly.
        val params = object : WebChromeClient.FileChooserParams() {
            override fun getMode() = MODE_OPEN
            override fun getAcceptTypes() = arrayOf("image/*")
            override fun isCaptureEnabled() = false
            override fun getTitle() = null
            override fun getFilenameHint() = null
            override fun createIntent() = Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
        }
        // The chooser call must keep the callback on the activity's companion and start a
        // GET_CONTENT picker for a result.
        shadowOf(picker.binding.inquiryWebView).webChromeClient!!.onShowFileChooser(picker.binding.inquiryWebView, ValueCallback<Array<Uri>> { }, params)
        assertTrue(InquiryWebViewActivity.filePathCallback != null)
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(picker).nextStartedActivityForResult.intent.action)
    }
}
