/*
 * Walks three password flows screen by screen. Before each test the account server from
 * AccountStandInServer is started and a device id is put into secure settings. Each test registers
 * a fresh name, builds each next screen from the intent its predecessor started, and ends with
 * assertPasswordIs. waitFor wraps each step whose value comes after a background request.
 */
package com.lenovo.lsf.lenovoid.ui

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.provider.Settings
import android.view.View
import android.widget.EditText
import app.account.AccountTypeUtil
import app.account.Md5Util
import com.motorola.stylus.R
import http.AuthHttpApi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.account.AccountStandInServer

/**
 * The password reset (by the mailed code, on either of its screens) and the password change (by
 * the old password), each from its screen's start against the sign-in stand-in: afterwards the
 * new password signs in and the old one is refused.
 */
@RunWith(RobolectricTestRunner::class)
class PasswordResetAndChangeTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * Assigned in startTheStandIn before each test; tests read sent codes from it.
     */
    private lateinit var server: AccountStandInServer

    @Before
    fun startTheStandIn() {
        server = AccountStandInServer.start()
        Settings.Secure.putString(context.contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3d4")
    }

    /**
     * The name goes into the query with @ written as %40, and the password is sent as its MD5 hex.
     */
    private fun register(name: String) =
        AuthHttpApi.post("accounts/1.4/regLogin?email=" + name.replace("@", "%40"), arrayOf("password", Md5Util.md5Hex("Secret12!")), null)

    /**
     * setup() takes the activity through create, start and resume, so its views can be found and
     * clicked right away.
     */
    private fun <T : Activity> open(screen: Class<T>, intent: Intent): T = Robolectric.buildActivity(screen, intent).setup().get()

    /** The new password signs the account in; the old one is refused as a wrong password. */
    private fun assertPasswordIs(name: String, password: String) {
        // isErrorResult must be false for the new password, and the old password must now fetch
        // exactly USS-0101.
        assertFalse(AccountTypeUtil.isErrorResult(AccountTypeUtil.fetchTgt(context, name, password)))
        assertEquals("USS-0101", AccountTypeUtil.fetchTgt(context, name, "Secret12!"))
    }

    @Test
    fun theResetByTheMailedCodeSetsTheNewPasswordAndSignsIn() {
        val name = "kim@mail.test"
        register(name)
        val first = open(FindPasswordFirstStepActivity::class.java,
            Intent(context, FindPasswordFirstStepActivity::class.java).putExtra("current_account", name))
        // The code typed is the one the server recorded as sent to this name. The test sends none
        // itself, so the request comes from the first screen.
        first.findViewById<EditText>(R.id.et_verification_code).setText(waitFor { server.sentCode(name) })
        first.findViewById<View>(R.id.btn_next).performClick()
        // The second screen is built from the intent the first started for a result, so it gets
        // the extras the first put there.
        val second = open(FindPasswordSecondStepActivity::class.java, shadowOf(first).nextStartedActivityForResult.intent)
        second.findViewById<EditText>(R.id.et_password).setText("Renewed34#")
        second.findViewById<EditText>(R.id.et_password_confirm).setText("Renewed34#")
        second.findViewById<View>(R.id.btn_next).performClick()
        // The result code starts as RESULT_CANCELED, so waiting for any other value waits until
        // the screen sets its outcome, expected to be 10003.
        assertEquals(10003, waitFor { shadowOf(second).resultCode.takeIf { it != Activity.RESULT_CANCELED } })
        assertPasswordIs(name, "Renewed34#")
    }

    @Test
    fun theResetsFinalStepSetsTheNewPassword() {
        val name = "lou@mail.test"
        register(name)
        // Here the test sends the code itself with sendSmsCode and passes it in as the captcha
        // extra, so only the final screen is driven.
        AccountTypeUtil.sendSmsCode(2, context, name, null, null, null)
        val last = open(FindPasswordFinalActivity::class.java, Intent(context, FindPasswordFinalActivity::class.java)
            .putExtra("current_account", name).putExtra("captcha", server.sentCode(name)))
        last.findViewById<EditText>(R.id.et_common_input).setText("Renewed34#")
        last.findViewById<EditText>(R.id.et_common_input_confirm).setText("Renewed34#")
        last.findViewById<View>(R.id.bt_common_button).performClick()
        // The result is checked only once the screen is finishing, after its request has answered.
        waitFor { last.isFinishing.takeIf { it } }
        assertEquals(Activity.RESULT_OK, shadowOf(last).resultCode)
        assertPasswordIs(name, "Renewed34#")
    }

    @Test
    fun theChangeTakesTheOldPasswordThenSetsTheNewOne() {
        val name = "max@mail.test"
        register(name)
        val first = open(ChangePasswordFirstActivity::class.java,
            Intent(context, ChangePasswordFirstActivity::class.java).putExtra("current_account", name))
        first.findViewById<EditText>(R.id.et_common_input).setText("Wrong123!") // told as the sign-in tells it
        first.findViewById<View>(R.id.bt_common_button).performClick()
        // The wrong old password shows an alert whose message must be the
        // motoid_lsf_psauthen_error4 string.
        assertEquals(context.getString(R.string.motoid_lsf_psauthen_error4), shadowOf(waitFor { ShadowDialog.getLatestDialog() as? AlertDialog }).message.toString())
        first.findViewById<EditText>(R.id.et_common_input).setText("Secret12!")
        first.findViewById<View>(R.id.bt_common_button).performClick()
        val started = waitFor { shadowOf(first).nextStartedActivityForResult?.intent }
        val complete = open(ChangePasswordCompleteActivity::class.java, started)
        complete.findViewById<EditText>(R.id.et_common_input).setText("Renewed34#")
        complete.findViewById<View>(R.id.bt_common_button).performClick()
        waitFor { complete.isFinishing.takeIf { it } }
        // Robolectric does not deliver a started activity's result by itself, so the test hands
        // complete's result code back to first, which must then set result 4.
        shadowOf(first).receiveResult(started, shadowOf(complete).resultCode, null)
        assertEquals(4, shadowOf(first).resultCode)
        assertPasswordIs(name, "Renewed34#")
    }
}
