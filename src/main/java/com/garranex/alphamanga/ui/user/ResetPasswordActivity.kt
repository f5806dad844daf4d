/*
 * Sets a new password from the current, new and confirmation fields, then returns the user to
 * MyPageActivity. Text watchers on all three fields run the validator through updateSubmitState to
 * enable submit, and a click sends the current and new passwords through ResetPasswordModel. The
 * reply arrives as an EventBus event while the activity is resumed. Success stores the new
 * password in the login info, shows a toast and starts MyPageActivity; failure shows an error
 * dialog.
 */
package com.garranex.alphamanga.ui.user

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import base.BackPressedHandler
import base.BaseActivity
import com.garranex.alphamanga.R
import com.garranex.alphamanga.model.LoginModel
import com.garranex.alphamanga.model.ResetPasswordModel
import com.garranex.alphamanga.model.validators.ResetPasswordValidator
import com.garranex.alphamanga.model.validators.results.ValidationResult
import com.garranex.alphamanga.ui.my_page.MyPageActivity
import common.ErrorDialogHelper
import dagger.hilt.android.AndroidEntryPoint
import databinding.ActivityResetPasswordBinding
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import java.security.GeneralSecurityException

@AndroidEntryPoint
class ResetPasswordActivity : BaseActivity() {

    lateinit var binding: ActivityResetPasswordBinding

    private val validator: ResetPasswordValidator by resolve()
    private val secondaryValidator: ResetPasswordValidator by resolve()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_reset_password)
        setSupportActionBar(binding.toolbar)

        // Any edit in any field recomputes the submit state from all three texts.
        binding.currentPasswordText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun afterTextChanged(p0: Editable?) {
                updateSubmitState(this@ResetPasswordActivity)
            }
        })
        binding.newPasswordText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun afterTextChanged(p0: Editable?) {
                updateSubmitState(this@ResetPasswordActivity)
            }
        })
        binding.confirmPasswordText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun afterTextChanged(p0: Editable?) {
                updateSubmitState(this@ResetPasswordActivity)
            }
        })

        binding.submitButton.setOnClickListener {
            // If the current or new password is blank after trimming, such as "  ", the request is
            // skipped entirely. Only the current and new passwords are sent, and they are sent
            // untrimmed.
            if (binding.currentPasswordText.text.toString().trim().isNotEmpty()
                && binding.newPasswordText.text.toString().trim().isNotEmpty()
            ) {

                binding.progressLayout.progressbar.visibility = View.VISIBLE
                ResetPasswordModel.newInstance().request(
                    binding.currentPasswordText.text.toString(),
                    binding.newPasswordText.text.toString()
                )

            }

        }
        binding.cancelButton.setOnClickListener {
            finish()
        }
        binding.backButton.setOnClickListener {
            finish()
        }

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        addBackPressedHandler(BackPressedHandler(this))
    }

    /**
     * Paired with the register in onResume, so the activity only hears the bus while it is in
     * front.
     */
    override fun onPause() {
        super.onPause()
        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        EventBus.getDefault().register(this)
    }

    @Subscribe
    @Throws(GeneralSecurityException::class)
    fun onEvent(successEvent: ResetPasswordModel.SuccessEvent) {
        binding.progressLayout.progressbar.visibility = View.GONE
        val model = LoginModel.getLoginInfoBean(this)
        model.password = binding.newPasswordText.text.toString()
        LoginModel.saveLoginInfo(this, model)
        // A toast is not tied to this window, so it stays visible as MyPageActivity opens.
        Toast.makeText(this, getString(R.string.updated_password), Toast.LENGTH_SHORT).show()
        val intent = MyPageActivity.newIntent(this)
        // With CLEAR_TOP, if a MyPageActivity already exists in the target task, the activities
        // above it are finished and it is brought forward instead of being stacked again.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(intent)
    }

    @Subscribe
    fun onEvent(failureEvent: ResetPasswordModel.FailureEvent) {
        binding.progressLayout.progressbar.visibility = View.GONE
        ErrorDialogHelper.show(failureEvent, supportFragmentManager,
            "ResetPasswordActivity")
    }

    companion object {

        /**
         * This is the same check as on the edit screen: validateEditingPassword gets the three
         * texts, and submit is enabled only when the result reports isClear.
         */
        fun updateSubmitState(activity : ResetPasswordActivity) {
            val result: ValidationResult = activity.validator.validateEditingPassword(
                activity.binding.currentPasswordText.getText().toString(),
                activity.binding.newPasswordText.getText().toString(),
                activity.binding.confirmPasswordText.getText().toString()
            )
            activity.binding.submitButton.isEnabled = result.isClear
        }

        fun newIntent(context: Context?): Intent {
            return Intent(context, ResetPasswordActivity::class.java)
        }
    }
}
