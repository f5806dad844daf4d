/*
 * Lets a signed-in user request an email change by typing a new address twice, then hands off to
 * the code confirmation screen. Two text watchers keep the submit button in step with
 * updateSubmitState, and a click shows the progress bar and sends the new address through
 * EditEmailModel. The answer arrives as an EventBus event, which reaches this activity only
 * between onResume and onPause. Success opens EditEmailConfirmActivity with the new address as an
 * extra, and failure shows an error dialog.
 */
package com.garranex.alphamanga.ui.user

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.databinding.DataBindingUtil
import base.BackPressedHandler
import base.BaseActivity
import com.garranex.alphamanga.R
import com.garranex.alphamanga.model.EditEmailModel
import com.garranex.alphamanga.model.LoginModel
import common.ErrorDialogHelper
import dagger.hilt.android.AndroidEntryPoint
import databinding.ActivityEditEmailBinding
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import tracking.Tracker

@AndroidEntryPoint
class EditEmailActivity : BaseActivity() {
    lateinit var binding: ActivityEditEmailBinding
    lateinit var activityResultLauncher: ActivityResultLauncher<Intent>

    private val tracker: Tracker by resolve()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_edit_email)
        activityResultLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) {

        }
        setSupportActionBar(binding.toolbar)

        // Hidden at start; each request shows it, and each success or failure handler hides it
        // again.
        binding.progressLayout.progressbar.visibility = View.GONE

        binding.submitButton.setOnClickListener {
            binding.progressLayout.progressbar.visibility = View.VISIBLE
            // Sends only the new address; updateSubmitState has matched the confirmation to it.
            EditEmailModel.instance.request(binding.newEmailText.text.toString())
        }

        // The current address is read from stored login info and shown for reference only; it is
        // not sent with the request.
        val loginInfoBean = LoginModel.getLoginInfoBean(this)
        binding.emailText.text = loginInfoBean.email
        // Both fields run the same check after every edit, so typing in either one can enable or
        // disable submit.
        binding.newEmailText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                updateSubmitState(this@EditEmailActivity)
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }
        })
        binding.confirmEmailText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                updateSubmitState(this@EditEmailActivity)
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }
        })

        binding.cancelButton.setOnClickListener {
            finish()
        }
        binding.backButton.setOnClickListener {
            finish()
        }
        // Opens a mail app through ACTION_VIEW; any mailto: prefix in the string resource is
        // stripped first, so the scheme appears only once.
        binding.helpButton.setOnClickListener {
            val intent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse("mailto:" + getString(R.string.withdrawal_term_url_param)
                    .removePrefix("mailto:"))
            )
            startActivity(intent)
        }

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        addBackPressedHandler(BackPressedHandler(this))
    }


    /**
     * The tracker gets this screen's name on every pause. Unregistering here pairs with the
     * register in onResume, so the bus holds this activity only while it is in front.
     */
    override fun onPause() {
        super.onPause()
        tracker.track("EditEmailActivity")
        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        EventBus.getDefault().register(this)
    }


    /**
     * With no thread mode given, EventBus runs this on the thread that posted the event. The new
     * address is read from the field again, so the extra holds whatever text is on screen when
     * success arrives.
     */
    @Subscribe
    fun onEvent(successEvent: EditEmailModel.SuccessEvent) {
        binding.progressLayout.progressbar.visibility = View.GONE
        startActivity(EditEmailConfirmActivity.newIntent(this)
            .putExtra(EditEmailConfirmActivity.EXTRA_NEW_EMAIL, binding.newEmailText.text.toString()))
    }

    @Subscribe
    fun onEvent(failureEvent: EditEmailModel.FailureEvent) {
        binding.progressLayout.progressbar.visibility = View.GONE
        ErrorDialogHelper.show(failureEvent, supportFragmentManager,
            "EditEmailActivity")
    }

    companion object {

        /**
         * Enables submit once both fields hold the same text of at least one character;
         * whitespace-only text counts as filled.
         */
        fun updateSubmitState(activity: EditEmailActivity) {
            activity.binding.submitButton.isEnabled =
                (activity.binding.newEmailText.text!!.isNotEmpty()
                        && activity.binding.confirmEmailText.text.toString() == activity.binding.newEmailText.text.toString())
        }

        fun newIntent(context: Context?): Intent {
            return Intent(context, EditEmailActivity::class.java)
        }
    }
}
