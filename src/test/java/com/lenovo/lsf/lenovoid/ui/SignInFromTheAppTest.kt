package com.lenovo.lsf.lenovoid.ui

import android.accounts.AccountManager
import android.app.Activity
import android.content.Intent
import android.content.pm.Signature
import android.provider.Settings
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import app.login.SingleUserAuthHelper
import com.lenovo.lsf.lenovoid.LenovoIDApi
import com.motorola.aicore.standin.AiCoreHost
import com.motorola.stylus.R
import com.motorola.stylus.bellanix.activity.BellaNixActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import standin.account.AccountStandInServer

/**
 * The account from where the app asks for it: the sketch-to-image screen (opened from the bubble)
 * asks a signed-out user to create an account or sign in. After the registration the screen goes
 * on to its feature; "Sign in" closes it, and opened again it names the signed-in user. All
 * against the sign-in stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class SignInFromTheAppTest {
    private val context = RuntimeEnvironment.getApplication()

    /** The sketch-to-image screen, as the bubble opens it. */
    private fun openSketch(): ActivityController<BellaNixActivity> {
        val open = Intent(context, BellaNixActivity::class.java).putExtra("LAUNCH_FROM_BUBBLE", true)
        // The looper is turned once so the work the screen posts on opening, such as the sign-in
        // sheet, has run.
        return Robolectric.buildActivity(BellaNixActivity::class.java, open).setup().also { ShadowLooper.idleMainLooper() }
    }

    /** Taps a button of the screen's sign-in sheet: the account screen it opens. */
    private fun <T : Activity> tap(sketch: BellaNixActivity, button: Int, screen: Class<T>): T {
        // The sheet exists only when the screen asks for an account, so `!!` fails if it does not.
        sketch.bottomSheetDialog!!.findViewById<View>(button)!!.performClick()
        val opened = waitFor { shadowOf(sketch).nextStartedActivityForResult?.intent }
        assertEquals(screen.name, opened.component!!.className)
        return Robolectric.buildActivity(screen, opened).setup().get()
    }

    private fun shownName(): String {
        val sketch = openSketch()
        // The signed-in user's name is shown in the snackbar.
        val text = sketch.get().findViewById<TextView>(com.google.android.material.R.id.snackbar_text).text.toString()
        // The screen is ended so that the next open starts a fresh one.
        sketch.pause().stop().destroy()
        return text
    }

    private fun signOut(name: String) {
        SingleUserAuthHelper.logoutAsync(context, name, false)
        waitFor { (LenovoIDApi.getUserName(context) == null && !SingleUserAuthHelper.logoutInProgress).takeIf { it } }
    }

    @Test
    fun aUserRegistersSignsInSeesTheirNameAndSignsOut() {
        val server = AccountStandInServer.start()
        // A device has an id, and an installed app a signature; the ticket requests name both.
        // The sketch feature's AI service is on the device too.
        AiCoreHost.install()
        // the device's account app, through which the apps share the account (single sign-on)
        shadowOf(AccountManager.get(context)).addAuthenticator("com.motorola.account")
        Settings.Secure.putString(context.contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3d4")
        shadowOf(context.packageManager).getInternalMutablePackageInfo(context.packageName).signatures = arrayOf(Signature("30820122"))
        val name = "gus@mail.test"

        // "Create account": the registration through its three screens signs the new account in
        val sketch = openSketch()
        val register = tap(sketch.get(), R.id.button_positive, RegisterAccountByEmail::class.java)
        register.findViewById<EditText>(R.id.et_account).setText(name)
        register.findViewById<EditText>(R.id.et_password).setText("Secret12!")
        register.findViewById<EditText>(R.id.et_password_confirm).setText("Secret12!")
        register.findViewById<CheckBox>(R.id.cb_years_old_restriction).isChecked = true
        register.findViewById<View>(R.id.btn_next).performClick()
        val first = Robolectric.buildActivity(RegisterAccountByEmailFirstStepActivity::class.java,
            waitFor { shadowOf(register).nextStartedActivityForResult?.intent }).setup().get()
        first.findViewById<EditText>(R.id.et_verification_code).setText(waitFor { server.sentCode(name) })
        first.findViewById<View>(R.id.btn_next).performClick()
        val second = Robolectric.buildActivity(RegisterAccountByEmailSecondStepActivity::class.java,
            shadowOf(first).nextStartedActivityForResult.intent).setup().get()
        second.findViewById<EditText>(R.id.et_first_name).setText("Gus")
        second.findViewById<EditText>(R.id.et_last_name).setText("Moe")
        second.findViewById<View>(R.id.btn_create_account).performClick()
        // the sketch screen, told of the sign-in, goes on to its feature
        waitFor { sketch.get().supportFragmentManager.findFragmentById(R.id.fragment_container) }
        sketch.pause().stop().destroy()

        // signed out; "Sign in" closes the screen and opens the sign-in; opened again, the screen names the user
        signOut(name)
        val again = openSketch()
        val login = tap(again.get(), R.id.button_neutral, PsLoginActivity::class.java)
        // Tapping "Sign in" closes the sketch screen as well as opening the sign-in.
        assertTrue(again.get().isFinishing)
        again.pause().stop().destroy()
        login.findViewById<EditText>(R.id.et_account).setText(name)
        login.findViewById<EditText>(R.id.et_password).setText("Secret12!")
        login.findViewById<View>(R.id.btn_login).performClick()
        waitFor { login.isFinishing.takeIf { it } }
        assertEquals(context.getString(R.string.sso_message, name), shownName())

        signOut(name)
        // Once signed out, a freshly opened screen shows the sheet again.
        assertTrue(openSketch().get().bottomSheetDialog!!.isShowing)
    }

    /** Without the device's account app there is no single sign-on: the sketch screen asks for no account and goes on to its feature. */
    @Test
    fun withoutTheAccountAppTheSketchScreenAsksForNoAccount() {
        AiCoreHost.install()
        val sketch = openSketch()
        // With no account app registered, no sheet is ever made.
        assertNull(sketch.get().bottomSheetDialog)
        waitFor { sketch.get().supportFragmentManager.findFragmentById(R.id.fragment_container) }
        sketch.pause().stop().destroy()
    }
}
