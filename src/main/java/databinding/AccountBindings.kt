/*
 * Hand-written bindings for the account forms, each finding its views by id when it is
 * constructed, so a layout missing one of these ids fails as soon as its binding is made. The form
 * bindings inherit the toolbar, spinner and buttons from AccountFormBinding, and the edit-password
 * binding extends the reset-password one with a help button.
 */
package databinding

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.garranex.alphamanga.R

/** The included progress_layout. */
class ProgressLayoutBinding(root: View) : BindingBase(root) {
    val progressbar: ProgressBar = view(R.id.progressbar)
}

/** What the account screens' layouts share: toolbar, spinner, submit and back. */
abstract class AccountFormBinding(root: View) : BindingBase(root) {
    val toolbar: Toolbar = view(R.id.toolbar)
    /**
     * The spinner is looked up inside the included layout's root, not the whole screen.
     */
    val progressLayout = ProgressLayoutBinding(view(R.id.progress_layout))
    val submitButton: Button = view(R.id.submit_button)
    val backButton: Button = view(R.id.back_button)
}

class ActivityEditEmailBinding(root: View) : AccountFormBinding(root) {
    val emailText: TextView = view(R.id.email_text)
    val newEmailText: EditText = view(R.id.new_email_text)
    val confirmEmailText: EditText = view(R.id.confirm_email_text)
    val cancelButton: Button = view(R.id.cancel_button)
    val helpButton: Button = view(R.id.help_button)
}

class ActivityEditEmailConfirmBinding(root: View) : AccountFormBinding(root) {
    val codeText: EditText = view(R.id.code_text)
    val resendButton: Button = view(R.id.resend_button)
}

/**
 * Open so the edit-password binding can reuse its three password fields and cancel button.
 */
open class ActivityResetPasswordBinding(root: View) : AccountFormBinding(root) {
    val currentPasswordText: EditText = view(R.id.current_password_text)
    val newPasswordText: EditText = view(R.id.new_password_text)
    val confirmPasswordText: EditText = view(R.id.confirm_password_text)
    val cancelButton: Button = view(R.id.cancel_button)
}

class ActivityEditPasswordBinding(root: View) : ActivityResetPasswordBinding(root) {
    val helpButton: Button = view(R.id.help_button)
}
