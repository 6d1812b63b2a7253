package com.lenovo.lsf.lenovoid.ui

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.provider.Settings
import android.widget.EditText
import app.account.Md5Util
import com.google.android.material.textfield.TextInputLayout
import com.motorola.stylus.R
import http.AuthHttpApi
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.account.AccountStandInServer

/** The account screens' messages for empty fields, a malformed address, a wrong password and a name with no account. */
@RunWith(RobolectricTestRunner::class)
class SignInMessagesTest {
    private val context = RuntimeEnvironment.getApplication()

    /**
     * Opens any screen with the same rid and package_name extras that the other account tests
     * launch these screens with.
     */
    private fun <T : Activity> open(screen: Class<T>): T = Robolectric.buildActivity(screen, Intent(context, screen)
        .putExtra("rid", "com.motorola.stylus").putExtra("package_name", context.packageName)).setup().get()

    /** The message of the error dialog the screen shows, which is then closed. */
    private fun shownMessage(): String {
        // Waits until the latest dialog is a showing AlertDialog; takeIf turns a hidden or missing
        // one into null, so waitFor keeps idling the main looper.
        val dialog = waitFor { (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing } }
        // Dismissed before returning, so that the next call waits for a new dialog and does not
        // return this one again.
        dialog.dismiss()
        return shadowOf(dialog).message.toString()
    }

    @Test
    fun theRegistrationScreenMarksAnEmptyNameOrPassword() {
        val register = open(RegisterAccountByEmail::class.java)
        // With both fields empty, the name's error is the one checked.
        register.findViewById<android.view.View>(R.id.btn_next).performClick()
        assertEquals(register.getString(R.string.motoid_lsf_error_empty_email),
            register.findViewById<TextInputLayout>(R.id.til_account).error.toString())

        register.findViewById<EditText>(R.id.et_account).setText("hal@mail.test")
        Thread.sleep(600) // past the screen's double-click guard
        register.findViewById<android.view.View>(R.id.btn_next).performClick()
        assertEquals(register.getString(R.string.com_lenovo_lsf_erro_password),
            register.findViewById<TextInputLayout>(R.id.til_password).error.toString())
    }

    @Test
    fun registerByEmailTellsAnEmptyOrMalformedAddress() {
        val register = open(RegistByEmailActivity::class.java)
        val next = shadowOf(register.findViewById<android.view.View>(R.id.commit_login))
        // checkedPerformClick fails the test instead of clicking when the view is not visible and
        // enabled.
        next.checkedPerformClick()
        assertEquals(register.getString(R.string.motoid_lsf_error_wrong_account), ShadowToast.getTextOfLatestToast())

        register.findViewById<EditText>(R.id.accountName).setText("hal@mail")
        Thread.sleep(1100) // past the screen's double-click guard
        next.checkedPerformClick()
        // Two toasts in all prove that the second click got past the guard and again gave the
        // wrong-account message, this time for an address with no dot after the @.
        assertEquals(2, ShadowToast.shownToastCount())
        assertEquals(register.getString(R.string.motoid_lsf_error_wrong_account), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun theSignInScreenTellsAnEmptyNameOrPasswordAndAWrongPassword() {
        AccountStandInServer.start()
        Settings.Secure.putString(context.contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3d4")
        // The account exists before the screen opens, so the third click is refused for the
        // password and not for an unknown name.
        AuthHttpApi.post("accounts/1.4/regLogin?email=ivy%40mail.test", arrayOf("password", Md5Util.md5Hex("Secret12!")), null)
        val login = open(PsLoginActivity::class.java)
        val signIn = login.findViewById<android.view.View>(R.id.btn_login)

        // Each click after this fills one more field: first the name is empty, then the password,
        // then the password is wrong.
        signIn.performClick()
        assertEquals(login.getString(R.string.motoid_lsf_error_empty_email), shownMessage())
        login.findViewById<EditText>(R.id.et_account).setText("ivy@mail.test")
        signIn.performClick()
        assertEquals(login.getString(R.string.com_lenovo_lsf_erro_password), shownMessage())
        login.findViewById<EditText>(R.id.et_password).setText("Wrong123!")
        signIn.performClick()
        assertEquals(login.getString(R.string.motoid_lsf_psauthen_error4), shownMessage())
    }

    @Test
    fun theAreaCodeScreenTellsAFreeNameFromAServiceItCantReach() {
        AccountStandInServer.start()
        val check = {
            val screen = Robolectric.buildActivity(IncludeAreaCodeActivity::class.java, Intent(context, IncludeAreaCodeActivity::class.java)
                .putExtra("fromFindPwd", true).putExtra("current_account", "free@mail.test")).setup().get()
            screen.findViewById<android.view.View>(R.id.bt_common).performClick()
        }
        check()
        assertEquals(context.getString(R.string.motoid_lsf_error_uss_0103), shownMessage())

        val url = System.getProperty("stylus.account.url")
        // Port 0 makes the system pick a free port, and closing the socket at once leaves nothing
        // listening there, so the request cannot connect.
        System.setProperty("stylus.account.url", "http://127.0.0.1:${java.net.ServerSocket(0).use { it.localPort }}/")
        try {
            check()
            assertEquals(context.getString(R.string.motoid_lsf_no_network), waitFor { ShadowToast.getTextOfLatestToast() })
        } finally {
            // Put back in finally, so that a failed assertion does not leave later tests pointed
            // at the closed port.
            System.setProperty("stylus.account.url", url)
        }
    }
}
