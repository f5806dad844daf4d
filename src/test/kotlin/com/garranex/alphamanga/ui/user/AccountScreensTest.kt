/*
 * Robolectric tests for the account screens: changing the email with a mailed code, changing and
 * resetting the password, the registration-complete screen, tracking on pause and the password
 * validator. Screen tests type into views, click, then wait on the main thread for the server's
 * answer. Refusals are read back as the message text of the newest MessageDialog. A change is
 * checked on both the server account and the saved login info, since it must reach both. Tests
 * that end with the screen closing first idle the main looper five seconds, and only then expect
 * it to be finishing.
 */
package com.garranex.alphamanga.ui.user

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import com.garranex.alphamanga.EventRecorder
import com.garranex.alphamanga.R
import com.garranex.alphamanga.awaitMain
import com.garranex.alphamanga.StandInTest
import com.garranex.alphamanga.mailResetKey
import com.garranex.alphamanga.model.EditEmailModel
import com.garranex.alphamanga.model.LoginModel
import com.garranex.alphamanga.model.validators.EditPasswordValidator
import com.garranex.alphamanga.ui.my_page.MyPageActivity
import com.garranex.alphamanga.ui.register.UserRegistrationCompleteActivity
import dialog.MessageDialog
import host.Host
import login.LoginInfoBean
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AccountScreensTest : StandInTest() {

    /**
     * Uses the default intent and returns the resumed activity itself, not its controller.
     */
    private fun <T : Activity> launch(type: Class<T>): T = Robolectric.buildActivity(type).setup().get()

    /**
     * These helpers look views up as TextView, which buttons extend, so a missing id fails at the
     * non-null assertion.
     */
    private fun Activity.type(id: Int, text: String) = findViewById<TextView>(id)!!.setText(text)

    private fun Activity.click(id: Int) = findViewById<TextView>(id)!!.performClick()

    private fun Activity.isEnabled(id: Int) = findViewById<TextView>(id)!!.isEnabled

    /**
     * Waits for any MessageDialog, then idles the looper so its dialog is created. It reads the
     * platform message view of the newest MessageDialog, so earlier dialogs on the same activity
     * are ignored.
     */
    private fun errorShown(activity: androidx.fragment.app.FragmentActivity): String {
        awaitMain { activity.supportFragmentManager.fragments.any { it is MessageDialog } }
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val dialog = (activity.supportFragmentManager.fragments.last { it is MessageDialog } as MessageDialog).dialog!!
        return dialog.findViewById<TextView>(android.R.id.message)!!.text.toString()
    }

    @Test
    fun changeEmailMailsACodeThenOpensTheConfirmScreen() {
        val activity = launch(EditEmailActivity::class.java)
        assertEquals("aoi@example.com", activity.findViewById<TextView>(R.id.email_text)!!.text.toString())
        activity.type(R.id.new_email_text, "new@example.com")
        // Submit stays disabled until the confirm field is filled too.
        assertFalse(activity.isEnabled(R.id.submit_button))
        activity.type(R.id.confirm_email_text, "new@example.com")
        activity.click(R.id.submit_button)
        // The started activity is only peeked while waiting, so nextStartedActivity can still take
        // it below.
        awaitMain { shadowOf(activity).peekNextStartedActivity() != null }
        val confirm = shadowOf(activity).nextStartedActivity
        assertEquals(EditEmailConfirmActivity::class.java.name, confirm.component!!.className)
        assertEquals("new@example.com", confirm.getStringExtra(EditEmailConfirmActivity.EXTRA_NEW_EMAIL))
        // Exactly one mail went out, and it ends in a colon and a four-digit code.
        assertTrue(server.outbox.single().text.matches(Regex(".*: \\d{4}")))
        // Asking for the current address again must be refused as already registered.
        activity.type(R.id.new_email_text, "aoi@example.com")
        activity.type(R.id.confirm_email_text, "aoi@example.com")
        activity.click(R.id.submit_button)
        assertEquals("This email address is already registered.", errorShown(activity))
        activity.click(R.id.help_button)
        // resetIsFinishing clears any finishing flag set so far, so the assertion below proves
        // that back alone finishes the screen.
        assertEquals("mailto:support@alphamanga.example", shadowOf(activity).nextStartedActivity.dataString)
        shadowOf(activity).resetIsFinishing()
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun confirmCodeSentAgainChangesTheEmailThenCloses() {
        val recorder = EventRecorder()
        // A pending email change is created through the model first, so the confirm screen has
        // something to verify. The recorder waits for the success event and is closed before the
        // screen starts.
        EditEmailModel.instance.request("new@example.com")
        recorder.await<EditEmailModel.SuccessEvent>()
        recorder.close()
        val activity = Robolectric.buildActivity(EditEmailConfirmActivity::class.java, EditEmailConfirmActivity.newIntent(context)
            .putExtra(EditEmailConfirmActivity.EXTRA_NEW_EMAIL, "new@example.com")).setup().get()
        activity.click(R.id.resend_button)
        // Resend sends a second mail to the same new address. The code in use is the last mail's
        // final four characters.
        awaitMain { server.outbox.size == 2 }
        assertTrue(server.outbox.all { it.to == "new@example.com" })
        val code = server.outbox.last().text.takeLast(4)
        // A three-digit code and a code with a letter both keep submit disabled.
        activity.type(R.id.code_text, "123")
        assertFalse(activity.isEnabled(R.id.submit_button))
        activity.type(R.id.code_text, "12a4")
        assertFalse(activity.isEnabled(R.id.submit_button))
        // Picks a four-digit code that is sure to differ from the real one, so the server refuses
        // it.
        activity.type(R.id.code_text, if (code == "0000") "1111" else "0000")
        activity.click(R.id.submit_button)
        assertEquals("The code is not correct.", errorShown(activity))
        // Padding the real code with spaces still enables submit, and the code is accepted.
        activity.type(R.id.code_text, " $code ")
        assertTrue(activity.isEnabled(R.id.submit_button))
        activity.click(R.id.submit_button)
        // Both the server account and the saved login info must hold the new email.
        awaitMain { account.email == "new@example.com" && LoginModel.getLoginInfoBean(context).email == "new@example.com" }
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun changePasswordNeedsTheCurrentOne() {
        val activity = launch(EditPasswordActivity::class.java)
        // A wrong current password passes the form checks and is refused by the server.
        activity.type(R.id.current_password_text, "wrong")
        activity.type(R.id.new_password_text, "newpass")
        assertFalse(activity.isEnabled(R.id.submit_button))
        activity.type(R.id.confirm_password_text, "newpass")
        activity.click(R.id.submit_button)
        assertEquals("The current password is not correct.", errorShown(activity))
        // With the correct current password, the change reaches both the server and the stored
        // login.
        activity.type(R.id.current_password_text, "pass1")
        activity.click(R.id.submit_button)
        awaitMain { account.password == "newpass" && LoginModel.getLoginInfoBean(context).password == "newpass" }
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun resetPasswordWithTheMailedKeyOpensMyPage() {
        val key = server.mailResetKey("aoi@example.com")
        val activity = launch(ResetPasswordActivity::class.java)
        // The reset screen takes the key in the current-password field. A made-up key is refused
        // before the mailed one is tried.
        activity.type(R.id.current_password_text, "NOTAKEY1")
        activity.type(R.id.new_password_text, "newpass")
        activity.type(R.id.confirm_password_text, "newpass")
        activity.click(R.id.submit_button)
        assertEquals("The reset key is not valid.", errorShown(activity))
        activity.type(R.id.current_password_text, key)
        activity.click(R.id.submit_button)
        awaitMain { shadowOf(activity).peekNextStartedActivity() != null }
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(MyPageActivity::class.java.name, next.component!!.className)
        // My Page is opened with CLEAR_TOP set, and the updated-password toast is shown.
        assertTrue(next.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0)
        assertEquals(context.getString(R.string.updated_password), ShadowToast.getTextOfLatestToast())
        assertEquals("newpass", account.password)
        assertEquals("newpass", LoginModel.getLoginInfoBean(context).password)
    }

    @Test
    fun registrationCompleteClosesOnCloseAndBack() {
        Host.runProviders()
        val activity = launch(UserRegistrationCompleteActivity::class.java)
        // The close button and the back press each finish their own instance.
        activity.click(R.id.close_button)
        assertTrue(activity.isFinishing)
        val again = launch(UserRegistrationCompleteActivity::class.java)
        again.onBackPressedDispatcher.onBackPressed()
        assertTrue(again.isFinishing)
    }

    @Test
    fun trackerRecordsTheScreenOnPause() {
        // Pausing alone must store the activity's simple name as the tracked screens value.
        Robolectric.buildActivity(EditEmailActivity::class.java).setup().pause()
        assertEquals("EditEmailActivity", context.getSharedPreferences("tracking", 0).getString("screens", null))
    }

    @Test
    fun passwordRules() {
        val validator = EditPasswordValidator()
        // Each result lists the failing fields in order. An empty current fails only current. A
        // three-character new password that also differs from confirm fails new and confirm. A
        // mismatch alone fails only confirm.
        assertEquals(listOf("current"), validator.validateEditingPassword("", "abcd", "abcd").errors)
        assertEquals(listOf("new", "confirm"), validator.validateEditingPassword("old", "abc", "abcd").errors)
        assertEquals(listOf("confirm"), validator.validateEditingPassword("old", "abcd", "abce").errors)
        assertTrue(validator.validateEditingPassword("old", "abcd", "abcd").isClear)
    }
}
