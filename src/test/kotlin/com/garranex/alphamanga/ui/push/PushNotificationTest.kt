/*
 * Checks the push settings screen against ApiStandIn. Each toggle sends the full settings for the
 * stored token and keeps them in preferences. The tests also cover the screen's response to a
 * refused request, a server that does not answer, and notifications turned off. Each test starts a
 * fresh server and calls Host.runProviders, and tests that need a token store it before launching.
 */
package com.garranex.alphamanga.ui.push

import android.app.NotificationManager
import android.content.Context
import android.content.pm.PackageManager
import android.view.View
import android.widget.CompoundButton
import com.garranex.alphamanga.R
import com.garranex.alphamanga.awaitMain
import com.garranex.alphamanga.model.push.PushSettingsModel
import host.Host
import kotlinx.serialization.json.jsonObject
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.ApiStandIn

@RunWith(RobolectricTestRunner::class)
class PushNotificationTest {
    private val context = RuntimeEnvironment.getApplication()
    private lateinit var server: ApiStandIn

    @Before
    fun start() {
        server = ApiStandIn().start()
        Host.runProviders()
    }

    @After
    fun stop() = server.stop()

    private fun storeToken() = context.getSharedPreferences("push", Context.MODE_PRIVATE).edit().putString("token", "tok-1").apply()

    private fun launch() = Robolectric.buildActivity(PushNotificationActivity::class.java).setup().get()

    private fun PushNotificationActivity.switch(id: Int) = findViewById<CompoundButton>(id)!!

    /**
     * The settings object last sent for the token, as a JSON string, or null when nothing was
     * sent.
     */
    private fun sent() = server.pushTokens["tok-1"]?.get("settings")?.jsonObject?.toString()

    @Test
    fun eachToggleIsSentAndStored() {
        storeToken()
        val activity = launch()
        // Update starts checked. One click sends update 0 with the other three at their starting
        // values: freeCampaign 1, and freeDaily and others true.
        assertTrue(activity.switch(R.id.push_settings_update_button).isChecked)
        activity.switch(R.id.push_settings_update_button).performClick()
        awaitMain { sent() == """{"update":0,"freeCampaign":1,"freeDaily":true,"others":true}""" }
        // Toggling the other three and then update back gives update 1, freeCampaign 0, freeDaily
        // false and others false. update and freeCampaign travel as numbers, the other two as
        // booleans.
        listOf(R.id.push_settings_free_campaign_button, R.id.push_settings_free_daily_button, R.id.push_settings_others_button,
            R.id.push_settings_update_button).forEach { activity.switch(it).performClick() }
        awaitMain { sent() == """{"update":1,"freeCampaign":0,"freeDaily":false,"others":false}""" }
        // Waits until the settings stored in preferences match what was sent.
        awaitMain { PushSettingsModel.getPushNotificationSettingsFromPrefs(context).others == false }
        assertEquals(1, PushSettingsModel.getPushNotificationSettingsFromPrefs(context).update)
        assertEquals("tok-1", context.getSharedPreferences("push", 0).getString("sent_token", null))
        assertFalse(activity.switch(R.id.push_settings_others_button).isChecked)
        assertFalse(activity.isFinishing)
    }

    @Test
    fun aRefusalRestoresTheSettingsAndCloses() {
        // With no token stored, the change is refused. The screen closes, and both the toggle and
        // the stored freeDaily are back to true.
        val activity = launch()
        activity.switch(R.id.push_settings_free_daily_button).performClick()
        awaitMain { activity.isFinishing }
        assertTrue(activity.switch(R.id.push_settings_free_daily_button).isChecked)
        assertTrue(PushSettingsModel.getPushNotificationSettingsFromPrefs(context).freeDaily)
    }

    @Test
    fun noAnswerRestoresTheSettingsAndStays() {
        storeToken()
        // With the server stopped, no answer comes. The toggle flips back, the progress bar hides,
        // and the screen stays open.
        server.stop()
        val activity = launch()
        activity.switch(R.id.push_settings_others_button).performClick()
        awaitMain { activity.switch(R.id.push_settings_others_button).isChecked }
        awaitMain { activity.findViewById<View>(R.id.progressbar)!!.visibility == View.GONE }
        assertFalse(activity.isFinishing)
    }

    @Test
    fun notificationsOffAsksThenADenialCloses() {
        storeToken()
        // With notifications off, launching shows the permission error dialog. A toggle then asks
        // for the permission instead of sending, and a denial closes the screen.
        shadowOf(context.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
        val activity = launch()
        assertNotNull(activity.supportFragmentManager.findFragmentByTag("dialog_tag_push_permission_error"))
        activity.switch(R.id.push_settings_update_button).performClick()
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(null, server.pushTokens["tok-1"])
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)
    }
}
