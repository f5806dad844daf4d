/*
 * Runs the discover home screen. It inflates the data-bound layout, adds the background and
 * ticket-balance fragments, records the display size, and may show an update notice and resend
 * push settings. DiscoverViewModel drives the UI through LiveData and a flow, and its UI events
 * and reward completion close the overlay, popup and notice dialogs. The reward-video flow runs
 * through RewardVideoManager, whose load and show callbacks come back here, and a matching deep
 * link opens the reward dialog. Listeners and EventBus are attached in onResume, EventBus is
 * detached in onPause, and topic fetching is enqueued on each start.
 */
package com.garranex.alphamanga.ui.discover

import android.content.Intent
import android.graphics.Point
import android.os.Build
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.View
import android.view.WindowManager
import androidx.activity.addCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import background.BackgroundFragment
import com.garranex.alphamanga.R
import com.garranex.alphamanga.model.MetaInfoModel
import com.garranex.alphamanga.model.app.BootInfoModel
import com.garranex.alphamanga.model.push.PushSettingsModel
import com.garranex.alphamanga.model.reward.RewardVideoManager
import com.garranex.alphamanga.model.reward.configs.RewardError
import com.garranex.alphamanga.work.GetTopicsWorker
import crash.CrashExceptionHandler
import databinding.ActivityDiscoverBinding
import dialog.DialogViewModel
import dialog.MessageDialog
import dialog.NotificationDialog
import dialog.OverlayDialog
import discover.DiscoverBaseActivity
import discover.DiscoverPromotion
import discover.DiscoverViewModel
import discover.NewIntentEvent
import network.VolleySingleton
import notice.NoticeDialog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import popup.PopupDialog
import tickets.TicketsBalanceFragment
import util.collectOnLifecycle
import videoreward.VideoRewardDialog
import videoreward.VideoRewardListener

class DiscoverActivity : DiscoverBaseActivity(0), VideoRewardListener, RewardVideoManager.RewardVideoShowListener {
    private lateinit var binding: ActivityDiscoverBinding
    private val viewModel: DiscoverViewModel by viewModels()
    /**
     * holder, secondaryHolder and primaryHolder ask a ViewModelProvider on the same owner for the
     * same class, so they resolve to one activity-scoped DialogViewModel. Because they are lazy,
     * the instance is created on first use.
     */
    private val holder =
        lazy { ViewModelProvider(this@DiscoverActivity)[DialogViewModel::class.java] }
    private val secondaryHolder =
        lazy { ViewModelProvider(this@DiscoverActivity)[DialogViewModel::class.java] }
    private val primaryHolder = lazy { ViewModelProvider(this@DiscoverActivity)[DialogViewModel::class.java] }
    /**
     * Result launchers must be registered before the activity reaches STARTED, so this one is
     * created at construction. Its result is ignored.
     */
    private val requestPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) {}

    // 表示中の特定のダイアログを閉じる
    fun refreshFragments() {
        // Any other DialogFragment, and every non-dialog fragment, is left untouched.
        supportFragmentManager.fragments.forEach {
            if (it is DialogFragment) {
                when (it) {
                    is OverlayDialog,
                    is PopupDialog,
                    is NoticeDialog -> {
                        it.dismiss()
                    }
                    else -> {}
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Replaces the process-wide default handler, so from here on uncaught exceptions on any
        // thread go to CrashExceptionHandler.
        Thread.setDefaultUncaughtExceptionHandler(CrashExceptionHandler(this))
        binding =
            DataBindingUtil.setContentView<ActivityDiscoverBinding>(this, R.layout.activity_discover)
                .apply {
                    // Hands the ViewModel to the binding so that layout expressions can read it
                    // directly.
                    viewModel = this@DiscoverActivity.viewModel
                }
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setTitle(
            getString(R.string.discover)
        )
        setNavigationListener { }
        setupNavigation()
        // BackgroundFragment is added by tag without a container view, while
        // TicketsBalanceFragment replaces whatever sits in the tickets balance container. Both
        // changes go in a single commit.
        supportFragmentManager
            .beginTransaction()
            .apply {
            add(
                BackgroundFragment(),
                BackgroundFragment.tag
            )
            replace(
                R.id.tickets_balance_fragment,
                TicketsBalanceFragment()
            )
        }
            .commit()

        binding.rewardVideoButton.setOnClickListener {
            showRewardVideo()
        }
        binding.composeView.setContent {
            DiscoverPromotion()
        }

        // From API 30 (R) on, the activity's own display is used; older versions fall back to the
        // window manager's default display. If neither is available, the Point stays at 0,0 and
        // zeros are stored.
        val metrics = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            display
        } else {
            @Suppress("DEPRECATION")
            getSystemService(WindowManager::class.java)?.defaultDisplay
        }.let {
            Point()
                .apply {
                    it?.getSize(this)
                }
        }
        // ディスプレイの高さ・幅を保存
        PreferenceManager.getDefaultSharedPreferences(this)
            .edit()
            .apply {
                // Each size is written in its own editor and applied asynchronously, so the two
                // values are not committed together.
                putFloat(
                    "display_height_key",
                    metrics.y.toFloat()
                )
                apply()
            }
        PreferenceManager.getDefaultSharedPreferences(this)
            .edit()
            .apply {
                putFloat(
                    "display_width_key",
                    metrics.x.toFloat()
                )
                apply()
            }

        // アップデートがあれば、ダイアログを出力
        val isAvailableNewVersion = MetaInfoModel.availableNewVersion(this)
        if (isAvailableNewVersion) {
            val hasShown =
                MetaInfoModel.hasShownDialog(this)
            // 今までに表示されていない場合、表示
            if (!hasShown) {
                // 表示済フラグを保存
                MetaInfoModel.registerHasShownDialog(
                    this,
                    true
                )
                NotificationDialog
                    .newInstance(
                        getString(R.string.app_update_notification_title),
                        getString(R.string.app_update_notification),
                        null
                    )
                    .show(
                        supportFragmentManager,
                        "dialog_Tag_check_app_version"
                    )
            }
        }

        // Saved push settings are resent only on a launch where BootInfoModel does not report a
        // previous boot, and only if a token was saved. A null or empty token skips the request.
        if (!BootInfoModel.hasBooted(this)) {
            val params = PushSettingsModel.createRequestParamsFromSavedInfo(this)
            val token = params.token
            if (token != null && token.isNotEmpty()) {
                // A PushSettingsModel.SuccessEvent posted while this activity is registered on
                // EventBus is handled by onEvent.
                PushSettingsModel(
                    this,
                    VolleySingleton.getInstance().getRequestQueue(this),
                    TAG
                ).execute(params)
            }
        }

        // ここからVMとバインディング

        collectOnLifecycle(viewModel.uiEvent, this) {
            refreshFragments()
        }

        // onResume hides the button, and it only reappears when this LiveData emits true or when a
        // retryable load error occurs.
        viewModel.showRewardButton.observe(this) {
            binding.rewardVideoButton.visibility = if (it) View.VISIBLE else View.GONE
        }

        // A refresh request from the dialog ViewModel reloads the screen data through initialize.
        holder.value.refreshRequest.observe(this) {
            viewModel.initialize()
        }

        viewModel.message.observe(this) {
            // Messages are shown with an empty title under this activity's tag.
            MessageDialog.show("", it, supportFragmentManager, TAG)
        }

        viewModel.showProgress.observe(this) {
            binding.progressLayout.progressbar.visibility = if (it) View.VISIBLE else View.GONE
        }

        // A completed reward closes the same dialogs as a UI event does.
        viewModel.rewardState.completed.observe(this) {
            refreshFragments()
        }
        handleDeepLink(intent)

        // Back press sends the whole task to the background instead of finishing this activity.
        // The callback is kept in onBackPressedCallback.
        onBackPressedCallback = onBackPressedDispatcher.addCallback {
            moveTaskToBack(true)
        }
    }

    private fun handleDeepLink(intent: Intent) {

        val uri = intent.data ?: return
        if (uri.scheme != "alphamanga" || uri.host != "videoReward") {
            return
        }
        VideoRewardDialog().show(
            supportFragmentManager,
            VideoRewardDialog.tag
        )
    }

    /**
     * An intent delivered to the running instance is checked for the deep link again and then
     * reported to the ViewModel as a NewIntentEvent.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleDeepLink(intent)
        viewModel.intentEvent.value = NewIntentEvent
    }

    override fun onRewardLoadError(rewardError: RewardError) {
        // Only NETWORK_ERROR and AD_NETWORK_TIME_OUT are handled as retryable. For these the
        // reward button is shown again and a matching message appears. Every other error shows the
        // no-fill message and leaves the button as it was.
        if (rewardError != RewardError.NETWORK_ERROR && rewardError != RewardError.AD_NETWORK_TIME_OUT) {
            MessageDialog.show(
                "",
                getString(R.string.reward_load_no_fill_error),
                supportFragmentManager,
                "dialog_tag_reward_add_pp"
            )
            return
        }
        binding.rewardVideoButton.visibility = View.VISIBLE
        val message = if (rewardError == RewardError.NETWORK_ERROR) {
            getString(R.string.reward_load_network_error)
        } else {
            getString(R.string.reward_load_error)
        }
        MessageDialog.show("", message, supportFragmentManager, TAG)
    }

    override fun onCompleteRewardVideo(rewardAmount: Int, rewardType: Int) {
        // The listener receives the amount before the type, while the ViewModel takes the type
        // before the amount, so the arguments are swapped here.
        viewModel.completeRewardVideo(rewardType, rewardAmount)
    }

    /**
     * The reward listener is set again on every resume, and the button stays hidden until the
     * refreshed reward state decides. Registration here pairs with the unregister in onPause,
     * which matters because EventBus throws if the same subscriber registers twice.
     */
    override fun onResume() {
        super.onResume()
        RewardVideoManager.setRewardVideoShowListener(this)
        binding.rewardVideoButton.visibility = View.GONE
        viewModel.refreshRewardState()
        viewModel.initialize()
        EventBus.getDefault().register(this)
    }

    override fun onPause() {
        super.onPause()
        EventBus.getDefault().unregister(this)
    }

    /**
     * A new one-time GetTopicsWorker request is enqueued on every start without a unique name, so
     * returning to the screen several times can queue several runs.
     */
    override fun onStart() {
        super.onStart()

        // start work
        WorkManager
            .getInstance(this)
            .enqueue(
                listOf(
                    OneTimeWorkRequest.Builder(
                        GetTopicsWorker::class.java
                    ).build()
                )
            )
    }

    /**
     * The progress bar shown by showRewardVideo is always cleared here, but only NO_FILL and OTHER
     * produce a message; every other failure ends silently.
     */
    override fun onFailureShowVideo(rewardError: RewardError) {
        binding.progressLayout.progressbar.visibility = View.GONE
        if (rewardError == RewardError.NO_FILL || rewardError == RewardError.OTHER) {
            MessageDialog.show("", getString(R.string.reward_show_error), supportFragmentManager, "dialog_tag_reward_add_pp")
        }
    }

    /**
     * The progress bar stays visible until a callback hides it, and onFailureShowVideo does so on
     * failure.
     */
    override fun showRewardVideo() {
        // Show video
        binding.progressLayout.progressbar.visibility = View.VISIBLE
        RewardVideoManager.showVideo(this)
    }

    /**
     * This is a non-sticky subscriber, registered only between onResume and onPause, so it misses
     * any success event posted while the activity is paused.
     */
    @Subscribe
    fun onEvent(event: PushSettingsModel.SuccessEvent) {
        PushSettingsModel.savePushNotificationSettingsToPrefs(this)
    }

    companion object {
        /**
         * The simple class name serves as the request tag for push settings and as the tag for
         * message dialogs.
         */
        private val TAG = DiscoverActivity::class.java.simpleName
    }
}
