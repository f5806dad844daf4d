/*
 * Changes the signed-in user's password after checking the current, new and confirmation fields.
 * Every edit in any of the three fields reruns EditPasswordValidator through updateSubmitState,
 * and the click handler sends the current and new passwords through EditPasswordModel. The outcome
 * comes back as an EventBus event while the activity is resumed. On success the stored login info
 * is updated with the new password and a snackbar is shown; on failure an error dialog is shown.
 */
package com.garranex.alphamanga.ui.user

import account.PasswordSnackbarCallback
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
import com.garranex.alphamanga.model.EditPasswordModel
import com.garranex.alphamanga.model.LoginModel
import com.garranex.alphamanga.model.validators.EditPasswordValidator
import com.garranex.alphamanga.model.validators.results.ValidationResult
import com.google.android.material.snackbar.Snackbar
import common.ErrorDialogHelper
import dagger.hilt.android.AndroidEntryPoint
import databinding.ActivityEditPasswordBinding
import login.LoginInfoBean
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import java.security.GeneralSecurityException

@AndroidEntryPoint
class EditPasswordActivity : BaseActivity() {

    lateinit var binding: ActivityEditPasswordBinding
    lateinit var activityResultLauncher: ActivityResultLauncher<Intent>

    private val lazyHelper: LazyEditPasswordHelper by resolve()
    private val validator: EditPasswordValidator by resolve()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DataBindingUtil.setContentView(this, R.layout.activity_edit_password)
        binding.progressLayout.progressbar.visibility = View.GONE
        // Registered in onCreate, since result launchers must be registered before the activity is
        // started.
        activityResultLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) {

        }
        setSupportActionBar(binding.toolbar)

        // All three fields share one rule: the submit state is recomputed from the full set of
        // texts after any change.
        binding.currentPasswordText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun afterTextChanged(p0: Editable?) {
                updateSubmitState(this@EditPasswordActivity)
            }
        })
        binding.newPasswordText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun afterTextChanged(p0: Editable?) {
                updateSubmitState(this@EditPasswordActivity)
            }
        })
        binding.confirmPasswordText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun afterTextChanged(p0: Editable?) {
                updateSubmitState(this@EditPasswordActivity)
            }
        })

        binding.submitButton.setOnClickListener {
            // This is a second guard beyond the validator. If the current or new password is blank
            // after trimming, for example "   ", the click does nothing and the progress bar stays
            // hidden. The confirmation field is not sent; checking that it matches is left to the
            // validator.
            if (binding.currentPasswordText.text.toString().trim().isNotEmpty()
                && binding.newPasswordText.text.toString().trim().isNotEmpty()
            ) {

                binding.progressLayout.progressbar.visibility = View.VISIBLE
                // A new model instance is made for each click, and the passwords are sent
                // untrimmed, exactly as typed.
                EditPasswordModel.newInstance().request(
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
     * Unregistering here pairs with registration in onResume, so events posted while the activity
     * is paused are not delivered to it.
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
    fun onEvent(successEvent: EditPasswordModel.SuccessEvent) {
        binding.progressLayout.progressbar.visibility = View.GONE
        val model: LoginInfoBean = LoginModel.getLoginInfoBean(this)
        model.password = binding.newPasswordText.text.toString()
        LoginModel.saveLoginInfo(this, model)
        // The snackbar is attached to the window's content root; what happens when it closes is up
        // to PasswordSnackbarCallback, which receives this activity.
        val view: View = findViewById(android.R.id.content)
        val titleText: String = getString(R.string.updated_password)
        val snackbar: Snackbar = Snackbar.make(view, titleText, Snackbar.LENGTH_SHORT)
        snackbar.addCallback(PasswordSnackbarCallback(this))
        snackbar.show()
    }

    @Subscribe
    fun onEvent(failureEvent: EditPasswordModel.FailureEvent) {
        binding.progressLayout.progressbar.visibility = View.GONE
        ErrorDialogHelper.show(failureEvent, supportFragmentManager,
            "EditPasswordActivity")
    }

    companion object {

        /**
         * The companion can read the private validator because Kotlin allows this inside the
         * class. The isClear flag of the ValidationResult becomes the button's enabled state.
         */
        fun updateSubmitState(activity : EditPasswordActivity) {
            val result: ValidationResult = activity.validator.validateEditingPassword(
                activity.binding.currentPasswordText.getText().toString(),
                activity.binding.newPasswordText.getText().toString(),
                activity.binding.confirmPasswordText.getText().toString()
            )
            activity.binding.submitButton.isEnabled = result.isClear
        }

        fun newIntent(context: Context?): Intent {
            return Intent(context, EditPasswordActivity::class.java)
        }
    }
}
