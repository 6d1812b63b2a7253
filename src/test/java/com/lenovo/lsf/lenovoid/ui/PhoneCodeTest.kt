package com.lenovo.lsf.lenovoid.ui

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.Signature
import android.provider.Settings
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.account.AccountTypeUtil
import app.account.Md5Util
import app.login.SingleUserAuthHelper
import com.lenovo.lsf.lenovoid.LenovoIDApi
import com.lenovo.lsf.lenovoid.OnVerifyListener
import com.lenovo.lsf.lenovoid.SdkContext
import com.lenovo.lsf.lenovoid.ui.widget.LenovoIDVerificationView
import com.motorola.stylus.R
import http.AuthHttpApi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.account.AccountStandInServer
import java.net.URLEncoder

/**
 * The jobs of the codes sent to a phone number or mail address, each from its screen's start with
 * the extras its caller sends, against the sign-in stand-in: the phone sign-in, the activation,
 * the binding of a phone number to the account and of a third-party sign-in, the real-name check
 * and the identity check.
 */
@RunWith(RobolectricTestRunner::class)
class PhoneCodeTest {
    private val context = RuntimeEnvironment.getApplication()
    private val server = AccountStandInServer.start()

    @Before
    fun device() {
        // A device has an id, and an installed app a signature; the ticket requests name both.
        Settings.Secure.putString(context.contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3d4")
        shadowOf(context.packageManager).getInternalMutablePackageInfo(context.packageName).signatures = arrayOf(Signature("30820122"))
    }

    /** Registers the name and signs it in, as a sign-in with password leaves it. */
    private fun signIn(name: String) {
        // A name with "@" registers as a mail address, any other as a phone number.
        val kind = if ("@" in name) "email" else "phone"
        // The password is sent as its MD5 hex, and the name must be registered before the ticket
        // below is fetched for it.
        AuthHttpApi.post("accounts/1.4/regLogin?$kind=${URLEncoder.encode(name, "UTF-8")}", arrayOf("password", Md5Util.md5Hex("Secret12!")), null)
        // The ticket answer is split on ":" into three parts. Fewer than three throws on
        // destructuring, and any more are ignored.
        val (tgt, ttl, userId) = AccountTypeUtil.fetchTgt(context, name, "Secret12!").split(":")
        SingleUserAuthHelper.onLoginSuccess(1, context, name, tgt, ttl, userId)
    }

    /**
     * The extras go on the intent before setup(), so the screen reads them as it is created.
     */
    private fun <T : Activity> open(screen: Class<T>, extras: Intent.() -> Unit = {}): T =
        Robolectric.buildActivity(screen, Intent(context, screen).apply(extras)).setup().get()

    /** The screen that the activity opened, started with the intent it sent. */
    private fun <T : Activity> next(from: Activity, screen: Class<T>): T {
        // The next screen is started only after a background answer, so this waits for the start
        // instead of reading it at once.
        val intent = waitFor { shadowOf(from).nextStartedActivityForResult?.intent }
        // Checking the class first means a flow that went elsewhere fails here, not on a missing
        // view later.
        assertEquals(screen.name, intent.component!!.className)
        return Robolectric.buildActivity(screen, intent).setup().get()
    }

    /** Types the code that the stand-in sent to the name (or the code given) into the screen's code view. */
    private fun typeCode(screen: Activity, sentTo: String, code: String = waitFor { server.sentCode(sentTo) }) {
        (screen.findViewById<LenovoIDVerificationView>(R.id.verify_code).getChildAt(0) as EditText).setText(code)
    }

    @Test
    fun aPhoneNumberSignsInWithTheCodeTextedToIt() {
        val phone = "15550100001"
        val screen = open(PsLoginPhoneCodeActivity::class.java) { putExtra("rid", "com.motorola.stylus").putExtra("appPackageName", context.packageName) }
        screen.findViewById<EditText>(R.id.et_account).setText(phone)
        screen.findViewById<View>(R.id.b_login).performClick()
        // The code field shows only once the code has been asked for, so the code is typed after
        // that.
        waitFor { screen.findViewById<View>(R.id.verify_code).takeIf { it.visibility == View.VISIBLE } }
        typeCode(screen, phone)
        // takeIf turns false into null, and null keeps waitFor turning.
        waitFor { screen.isFinishing.takeIf { it } }
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        assertEquals(phone, LenovoIDApi.getUserName(context))
    }

    @Test
    fun theSignedInPhoneNumberIsActivatedWithTheCodeTextedToIt() {
        val phone = "15550100002"
        signIn(phone)
        var told: String? = null
        // The activation's outcome reaches this listener, and "0" is the success this test
        // expects.
        SdkContext.getInstance().verifyListener = OnVerifyListener { told = it }
        try {
            // the screen asks for the code as it opens
            val screen = open(ActivationbyPhoneActivity::class.java) { putExtra("current_account", phone) }
            screen.findViewById<EditText>(R.id.ac_verify_code_etext).setText(waitFor { server.sentCode(phone) })
            screen.findViewById<View>(R.id.ac_active).performClick()
            waitFor { told }
            assertEquals("0", told)
            assertTrue(screen.isFinishing)
        } finally {
            // The listener sits on the SdkContext singleton, so it is cleared to keep it out of
            // other tests.
            SdkContext.getInstance().verifyListener = null
        }
    }

    @Test
    fun aPhoneNumberIsBoundToTheSignedInMailAccount() {
        val name = "kit@mail.test"
        val phone = "15550100003"
        signIn(name)
        val first = open(SetSafemailOrBindPhoneNumActivity::class.java) { putExtra("current_account", name).putExtra("toSet", true) }
        first.findViewById<EditText>(R.id.et_common_input).setText(phone)
        first.findViewById<View>(R.id.bt_common_button).performClick()
        val confirm = next(first, SetSafemailOrBindPhoneNumConfirmActivity::class.java)
        // Each digit is raised by one, wrapping 9 to 0, so "4829" becomes "5930". Every digit
        // differs, so the code is never the one sent.
        typeCode(confirm, phone, waitFor { server.sentCode(phone) }.map { '0' + (it - '0' + 1) % 10 }.joinToString("")) // a wrong code is told as one, before the right one binds
        assertEquals(context.getString(R.string.motoid_lsf_string_wrong_captcha_return), shadowOf(waitFor { ShadowDialog.getLatestDialog() as? AlertDialog }).message.toString())
        typeCode(confirm, phone)
        waitFor { confirm.isFinishing.takeIf { it } }
        // its result 6 ends the first screen too
        assertEquals(6, shadowOf(confirm).resultCode)
        // The confirm screen's result is handed to the first screen by hand, as request 5 with
        // result 6.
        first.onActivityResult(5, 6, null)
        assertTrue(first.isFinishing)
    }

    @Test
    @Config(qualifiers = "en-rCN") // offered in the service's home region only
    fun aThirdPartySignInIsBoundToAPhoneNumberWhoseCodeIsChecked() {
        val phone = "15550100004"
        signIn("bea@bind.test")
        val pre = open(PreAccountBindingActivity::class.java) {
            putExtra("rid", "com.motorola.stylus").putExtra("thirdPartyName", "weixin").putExtra("halfName", "lou").putExtra("appkey", "key1")
        }
        pre.findViewById<EditText>(R.id.et_common_input).setText(phone)
        pre.findViewById<View>(R.id.bt_common_button).performClick()
        val regist = next(pre, AccountBindingRegistActivity::class.java)
        typeCode(regist, phone)
        // the checked code goes on to the last step, where the password is set and the number bound
        val last = waitFor { shadowOf(regist).nextStartedActivityForResult?.intent }
        assertEquals(AccountBindingRegistFinalActivity::class.java.name, last.component!!.className)
        // The last step gets the code already checked, so it asks for no second code.
        assertEquals(server.sentCode(phone), last.getStringExtra("verifyCode"))
        assertEquals(phone, last.getStringExtra("current_account"))
    }

    @Test
    @Config(qualifiers = "en-rCN") // offered in the service's home region only
    fun theRealNameCheckTiesTheCodesPhoneNumberToTheAccount() {
        signIn("nia@idcheck.test")
        val phone = "15550100005"
        val first = open(RealnameAuthActivity::class.java)
        val hint = first.findViewById<EditText>(R.id.et_common_input).hint.toString()
        assertEquals(context.getString(R.string.login_common_et_hint_phone), hint)
        // The subtitle names the same kind of input as the hint, in lower case.
        assertTrue(first.findViewById<TextView>(R.id.tv_subtitle).text.contains(hint.lowercase()))
        first.findViewById<EditText>(R.id.et_common_input).setText(phone)
        first.findViewById<View>(R.id.bt_common_button).performClick()
        val second = next(first, RealnameAuthSecondActivity::class.java)
        typeCode(second, phone)
        waitFor { second.isFinishing.takeIf { it } }
        assertEquals(Activity.RESULT_OK, shadowOf(second).resultCode)
    }

    @Test
    fun theIdentityCheckOpensTheSecurityQuestionOnceTheCodeIsChecked() {
        val phone = "15550100006"
        // There is no sign-in here: the account comes only from the extra.
        val first = open(IdAuthActivty::class.java) { putExtra("current_account", phone) }
        first.findViewById<View>(R.id.rl_info_safephone).performClick()
        val second = next(first, IdAuthActivtySecond::class.java)
        typeCode(second, phone)
        // The question screen is checked from its intent and not opened.
        val question = waitFor { shadowOf(second).nextStartedActivityForResult?.intent }
        assertEquals(SafeQuestionActivity::class.java.name, question.component!!.className)
        assertEquals(server.sentCode(phone), question.getStringExtra("verifyCode"))
    }
}
