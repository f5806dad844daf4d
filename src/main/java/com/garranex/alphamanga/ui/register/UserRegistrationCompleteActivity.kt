/*
 * Shows the registration-complete screen. It inflates the layout through data binding, sets the
 * toolbar as the action bar, and makes both the close button and system back simply finish the
 * activity. On a fresh launch it logs one completed-registration event to the Facebook app events
 * logger and one event to Adjust.
 */
package com.garranex.alphamanga.ui.register

import android.os.Bundle
import androidx.activity.addCallback
import androidx.databinding.DataBindingUtil
import base.BaseActivity
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent
import com.garranex.alphamanga.R
import com.garranex.alphamanga.databinding.ActivityUserRegistrationCompleteBinding
import com.facebook.appevents.AppEventsLogger

/**
 * 会員登録完了画面
 */
class UserRegistrationCompleteActivity : BaseActivity() {
    private lateinit var binding: ActivityUserRegistrationCompleteBinding
    companion object {
        /**
         * Passed as-is to AdjustEvent as the event token for the completed registration.
         */
        private const val EVENT_KEY = "ADJUST_EVENT_TOKEN"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(
            this, R.layout.activity_user_registration_complete
        )
        setSupportActionBar(binding.toolbar)
        binding.closeButton.setOnClickListener {
            finish()
        }
        // The registration is counted once: a screen recreated from saved state sends no events.
        if (savedInstanceState == null) {
            AppEventsLogger.newLogger(this).logEvent("fb_mobile_complete_registration", Bundle().apply {
                putString("fb_registration_method", "Android Alpha Manga App")
            })
            Adjust.trackEvent(AdjustEvent(EVENT_KEY))
        }
        // Back presses only finish the activity, matching the close button.
        onBackPressedDispatcher.addCallback {
            finish()
        }
    }
}
