/*
 * Screen for push notification settings that makes sure a Firebase token is stored, binds
 * PushTokensViewModel to the layout and drives a permission flow from the model's state. SUCCESS
 * leads to a permission check and REQUIRE_PERMISSION to a permission request. A granted permission
 * triggers updateAlertTokens, while a denial or REJECT closes the screen. Separately, onResume
 * warns when notifications are disabled for the app.
 */
package com.garranex.alphamanga.ui.push

import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.core.app.NotificationManagerCompat
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import com.garranex.alphamanga.R
import com.garranex.alphamanga.model.push.PushSettingsModel
import com.garranex.alphamanga.model.push.PushTokensViewModel
import com.google.firebase.messaging.FirebaseMessaging
import base.BaseActivity
import databinding.ActivityPushNotificationBinding
import permission.PermissionViewModel
import permission.PushPermissionDialog

class PushNotificationActivity : BaseActivity() {

    private lateinit var binding: ActivityPushNotificationBinding
    /**
     * Built by a factory that passes the application context; the cast to T is unchecked, so this
     * factory suits only this one type.
     */
    private val viewModel by viewModels<PushTokensViewModel> {
        object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T = PushTokensViewModel(applicationContext) as T
        }
    }

    /**
     * Created on first access, which the observers in onCreate trigger, not when the activity is
     * constructed.
     */
    private val permissionViewModel by lazy {
        viewModels<PermissionViewModel> {
            object : ViewModelProvider.Factory {
                override fun <T : ViewModel> create(modelClass: Class<T>): T =
                    PermissionViewModel(application) as T
            }
        }.value
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A token is fetched only when none is stored.
        if (PushSettingsModel.getCurrentToken(this).isEmpty()) FirebaseMessaging.getInstance().token.addOnCompleteListener { task -> if (task.isSuccessful) { PushSettingsModel.saveCurrentToken(this, task.result) }}
        // Runs right away: the token fetch above completes asynchronously, only a successful
        // result is saved and a failure is ignored.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_push_notification)
        setSupportActionBar(binding.activityPushAppBar)
        // Needed so that LiveData bound in the layout updates the views.
        binding.lifecycleOwner = this
        binding.viewModel = viewModel
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                finish()
            }
        })
        // FAIL leaves the screen open with only the progress bar hidden.
        viewModel.state.observe(this, Observer { state ->
            when (state) {
                is PushTokensViewModel.State.SUCCESS -> {
                    hideProgressbar()
                    permissionViewModel.checkAlertPermission()
                }
                is PushTokensViewModel.State.REQUIRE_PERMISSION -> permissionViewModel.requestPermission(this)
                is PushTokensViewModel.State.FAIL -> hideProgressbar()
                is PushTokensViewModel.State.REJECT -> {
                    hideProgressbar()
                    finish()
                }
            }
        })
        permissionViewModel.permission.observe(this, Observer {
            if (it) {
                viewModel.updateAlertTokens()
            } else {
                finish()
            }
        })
    }

    fun hideProgressbar() {
        binding.pushProgressbar.progressbar.visibility = View.GONE
    }

    override fun onPause() {
        // Nothing in this class shows the bar again, so once it is hidden on pause it stays
        // hidden.
        if (binding.pushProgressbar.progressbar.visibility == View.VISIBLE) {
            hideProgressbar()
        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // The tag check stops repeated resumes from stacking a second dialog while one is already
        // shown.
        if (!NotificationManagerCompat.from(this).areNotificationsEnabled() && supportFragmentManager.findFragmentByTag("dialog_tag_push_permission_error") == null) {
            PushPermissionDialog.newInstance("", getString(R.string.push_permission_disable), getString(R.string.push_permission_disable_dialog_positive_button)).show(supportFragmentManager, "dialog_tag_push_permission_error")
        }
    }
}
