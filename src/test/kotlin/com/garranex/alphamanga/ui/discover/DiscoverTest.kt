/*
 * Runs DiscoverActivity against ApiStandIn, with the base class's account holding five tickets and
 * Host.runProviders already called. Tests launch the activity through Robolectric, optionally with
 * a data URI, and poll the main looper with awaitMain for network results. They cover the ticket
 * balance, the display width and topics at launch, the one-time update dialog, push registration
 * on the first boot only, reward video credit and error messages, the reward deep link, and the
 * crash handler.
 */
package com.garranex.alphamanga.ui.discover

import android.content.Intent
import android.net.Uri
import android.preference.PreferenceManager
import android.view.View
import android.widget.TextView
import androidx.startup.AppInitializer
import com.garranex.alphamanga.R
import com.garranex.alphamanga.awaitMain
import com.garranex.alphamanga.StandInTest
import com.garranex.alphamanga.initializers.AdjustInitializer
import com.garranex.alphamanga.model.reward.configs.RewardError
import com.garranex.alphamanga.work.GetTopicsWorker
import crash.CrashExceptionHandler
import dialog.MessageDialog
import dialog.NotificationDialog
import host.Host
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import videoreward.VideoRewardDialog

@RunWith(RobolectricTestRunner::class)
class DiscoverTest : StandInTest() {
    @Before
    fun start() {
        // Set before any launch so the first balance request already sees five.
        account.tickets = 5
        Host.runProviders()
    }

    /**
     * A null uri launches without data, and setup() runs the activity from create through resume.
     */
    private fun launch(uri: String? = null) =
        Robolectric.buildActivity(DiscoverActivity::class.java, Intent(context, DiscoverActivity::class.java).setData(uri?.let(Uri::parse))).setup()

    /**
     * Reads the message text of every MessageDialog now in the fragment manager, in the order the
     * manager holds them.
     */
    private fun DiscoverActivity.messages() = supportFragmentManager.fragments.filterIsInstance<MessageDialog>()
        .map { it.dialog!!.findViewById<TextView>(android.R.id.message)!!.text.toString() }

    private fun DiscoverActivity.button() = findViewById<View>(R.id.reward_video_button)!!

    @Test
    fun launcherShowsTicketsTopicsAndSavesTheDisplay() {
        // App startup must have run this initializer eagerly before any activity is created.
        assertTrue(AppInitializer.getInstance(context).isEagerlyInitialized(AdjustInitializer::class.java))
        val activity = launch().get()
        assertEquals("Discover", activity.supportActionBar!!.title)
        // The first child of the balance container is the TextView built by
        // TicketsBalanceFragment. The test waits until it shows five tickets.
        awaitMain { (activity.findViewById<android.view.ViewGroup>(R.id.tickets_balance_fragment)!!.getChildAt(0) as? TextView)?.text == "5 tickets" }
        // A positive stored display width shows the launch saved the screen size.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(context).getFloat("display_width_key", 0f) > 0f)
        // The topics fetched by the worker must equal the server's list.
        awaitMain { GetTopicsWorker.topics.value == server.topics }
    }

    @Test
    fun updateDialogShowsOnceWhenTheApiHasANewerVersion() {
        // With a newer version on the server, the first launch only stores it, the second shows
        // the dialog, and the third shows none.
        server.latestVersion = "1.0.1"
        val first = launch().get()
        awaitMain { context.getSharedPreferences("meta_info", 0).getString("latest_version", null) == "1.0.1" }
        assertTrue(first.supportFragmentManager.fragments.none { it is NotificationDialog })
        assertTrue(launch().get().supportFragmentManager.findFragmentByTag("dialog_Tag_check_app_version") is NotificationDialog)
        assertNull(launch().get().supportFragmentManager.findFragmentByTag("dialog_Tag_check_app_version"))
    }

    @Test
    fun pushSettingsGoOutOnlyAtTheFirstBootAndWithAToken() {
        val push = context.getSharedPreferences("push", 0)
        push.edit().putString("token", "tok-1").apply()
        launch()
        awaitMain { push.getString("sent_token", null) == "tok-1" }
        assertEquals(setOf("tok-1"), server.pushTokens.keys)
        server.pushTokens.clear()
        launch()
        // A short sleep and an idle give any request time to go out on the second launch. Nothing
        // must reach the server, because the token was already sent.
        Thread.sleep(300)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertTrue(server.pushTokens.isEmpty())
    }

    @Test
    fun aWatchedRewardVideoCreditsTheTicket() {
        val activity = launch().get()
        // Waits until the reward button is shown before clicking it.
        awaitMain { activity.button().visibility == View.VISIBLE }
        activity.button().performClick()
        awaitMain { activity.messages().isNotEmpty() }
        assertEquals(listOf("You got 1 ticket(s)!"), activity.messages())
        // One ticket is credited, five becoming six, and two rewards remain.
        assertEquals(6, account.tickets)
        assertEquals(2, account.rewardsLeft)
        // A second click brings a second message, and the progress bar is hidden afterwards.
        activity.button().performClick()
        awaitMain { activity.messages().size == 2 }
        assertEquals(View.GONE, activity.findViewById<View>(R.id.progressbar)!!.visibility)
    }

    @Test
    fun rewardErrorsGiveTheirMessages() {
        val activity = launch().get()
        // The button is hidden first. NO_FILL and OTHER leave it hidden, and NETWORK_ERROR shows
        // it again.
        activity.button().visibility = View.GONE
        activity.onRewardLoadError(RewardError.NO_FILL)
        activity.onRewardLoadError(RewardError.OTHER)
        assertEquals(View.GONE, activity.button().visibility)
        activity.onRewardLoadError(RewardError.NETWORK_ERROR)
        assertEquals(View.VISIBLE, activity.button().visibility)
        activity.onRewardLoadError(RewardError.AD_NETWORK_TIME_OUT)
        activity.onFailureShowVideo(RewardError.NETWORK_ERROR)
        activity.onFailureShowVideo(RewardError.AD_NETWORK_TIME_OUT)
        activity.onFailureShowVideo(RewardError.NO_FILL)
        activity.onFailureShowVideo(RewardError.OTHER)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val r = context.resources
        // Expected order: the no-fill message for both NO_FILL and OTHER, the network message, the
        // generic load error for the timeout, then two show errors from the four show failures.
        assertEquals(listOf(R.string.reward_load_no_fill_error, R.string.reward_load_no_fill_error, R.string.reward_load_network_error,
            R.string.reward_load_error, R.string.reward_show_error, R.string.reward_show_error).map(r::getString), activity.messages())
    }

    @Test
    fun videoRewardDeepLinkOpensTheDialog() {
        // The videoReward link opens the dialog under its tag, and a different link opens none.
        val controller = launch("alphamanga://videoReward")
        assertTrue(controller.get().supportFragmentManager.findFragmentByTag(VideoRewardDialog.tag) is VideoRewardDialog)
        val other = launch("alphamanga://wallReward").get()
        assertNull(other.supportFragmentManager.findFragmentByTag(VideoRewardDialog.tag))
        // A new intent on the running activity opens another dialog. Its positive button starts
        // the reward flow, which brings rewardsLeft down to 2.
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("alphamanga://videoReward")))
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val dialog = controller.get().supportFragmentManager.fragments.filterIsInstance<VideoRewardDialog>().last()
        (dialog.dialog as androidx.appcompat.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        awaitMain { account.rewardsLeft == 2 }
        // Pressing back here must not finish the activity.
        controller.get().onBackPressedDispatcher.onBackPressed()
        assertFalse(controller.get().isFinishing)
    }

    @Test
    fun crashHandlerPassesTheExceptionOn() {
        var passed: Throwable? = null
        // Replacing the default handler lets the test catch the exception that
        // CrashExceptionHandler passes on.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> passed = e }
        val error = IllegalStateException("boom")
        CrashExceptionHandler(launch().get()).uncaughtException(Thread.currentThread(), error)
        assertEquals(error, passed)
    }
}
