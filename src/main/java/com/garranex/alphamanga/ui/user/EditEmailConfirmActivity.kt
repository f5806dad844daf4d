/*
 * Checks the code sent to a new email address and, once the server accepts it, stores the
 * confirmed address. Typing in the code field enables submit only for four digits. Submit shows
 * the progress bar and sends the code through EditEmailConfirmModel, while resend asks
 * EditEmailModel again with the address passed in EXTRA_NEW_EMAIL. Results arrive as EventBus
 * events while the activity is resumed: success saves the email and shows a snackbar, and failure
 * shows an error dialog.
 */
package com.garranex.alphamanga.ui.user

import account.EmailSnackbarCallback
import android.content.Context
import android.content.Intent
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
import com.garranex.alphamanga.model.EditEmailConfirmModel
import com.garranex.alphamanga.model.EditEmailModel
import com.garranex.alphamanga.model.LoginModel
import com.garranex.alphamanga.model.entities.VerifyEditEmailEntity
import com.google.android.material.snackbar.Snackbar
import common.ErrorDialogHelper
import dagger.hilt.android.AndroidEntryPoint
import databinding.ActivityEditEmailConfirmBinding
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import tracking.Tracker

@AndroidEntryPoint
class EditEmailConfirmActivity : BaseActivity() {
    lateinit var binding: ActivityEditEmailConfirmBinding
    lateinit var activityResultLauncher: ActivityResultLauncher<Intent>

    private val tracker: Tracker by resolve()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_edit_email_confirm)
        activityResultLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) {

        }
        setSupportActionBar(binding.toolbar)

        binding.progressLayout.progressbar.visibility = View.GONE

        binding.submitButton.setOnClickListener {
            binding.progressLayout.progressbar.visibility = View.VISIBLE
            EditEmailConfirmModel.instance.request(binding.codeText.text.toString())
        }

        binding.codeText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // Characters at or below space are trimmed first, so " 1234 " enables submit while
                // "123" or "12345" does not; in Java regex, \d matches ASCII digits only by
                // default.
                val trim: String = binding.codeText.text.toString().trim { it <= ' ' }
                binding.submitButton.isEnabled = trim.matches("\\d{4}".toRegex())
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })

        binding.resendButton.setOnClickListener {
            // Falls back to an empty string when the extra is missing; EditEmailActivity sets it
            // from its new address field.
            EditEmailModel.instance.request(intent.getStringExtra(EXTRA_NEW_EMAIL).orEmpty())
        }
        binding.backButton.setOnClickListener {
            finish()
        }
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        addBackPressedHandler(BackPressedHandler(this))
    }

    override fun onPause() {
        super.onPause()
        tracker.track("EditEmailConfirmActivity")
        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        EventBus.getDefault().register(this)
    }


    @Subscribe
    fun onEvent(successEvent: EditEmailConfirmModel.SuccessEvent) {
        binding.progressLayout.progressbar.visibility = View.GONE
        // This is a hard cast: if results is not a VerifyEditEmailEntity, a ClassCastException is
        // thrown. The saved address is the one in the server result, not the extra.
        val model: VerifyEditEmailEntity = successEvent.results as VerifyEditEmailEntity
        LoginModel.saveEmail(this, model.email)
        // The snackbar is attached to the window's content root; what happens when it closes is up
        // to EmailSnackbarCallback, which receives this activity.
        val view: View = findViewById(android.R.id.content)
        val titleText: String = getString(R.string.email_changed)
        val snackbar: Snackbar = Snackbar.make(view, titleText, Snackbar.LENGTH_SHORT)
        snackbar.addCallback(EmailSnackbarCallback(this))
        snackbar.show()
    }

    @Subscribe
    fun onEvent(failureEvent: EditEmailConfirmModel.FailureEvent) {
        binding.progressLayout.progressbar.visibility = View.GONE
        ErrorDialogHelper.show(failureEvent, supportFragmentManager,
            "EditEmailConfirmActivity")
    }

    companion object {
        /**
         * Intent extra key shared with EditEmailActivity, which writes the new address into it;
         * the resend button reads it back.
         */
        const val EXTRA_NEW_EMAIL = "new_email"

        fun newIntent(context: Context?): Intent {
            return Intent(context, EditEmailConfirmActivity::class.java)
        }
    }
}
