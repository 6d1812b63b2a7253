package com.lenovo.lsf.lenovoid.ui

import android.accounts.AccountManager
import android.content.Intent
import android.content.pm.Signature
import android.provider.Settings
import android.view.View
import android.widget.EditText
import app.account.Md5Util
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.lenovo.lsf.account.qrcode.ui.CaptureActivity
import com.lenovo.lsf.account.qrcode.ui.WebLoginConfirmActivity
import com.motorola.stylus.R
import http.AuthHttpApi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.account.AccountStandInServer

/** The web sign-in by QR code: the signed-in user scans a web page's code and confirms it. */
@RunWith(RobolectricTestRunner::class)
class QrSignInTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun aScannedQrCodeConfirmedSignsTheWebPageIn() {
        // Started first; the handle is kept so the end of the test can ask which user the server
        // recorded for the scanned code.
        val server = AccountStandInServer.start()
        // The same device setup as the other sign-in tests: an account authenticator, a device id
        // and a package signature.
        shadowOf(AccountManager.get(context)).addAuthenticator("com.motorola.account")
        Settings.Secure.putString(context.contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3d4")
        shadowOf(context.packageManager).getInternalMutablePackageInfo(context.packageName).signatures = arrayOf(Signature("30820122"))
        val name = "quin@qr.test"
        // The password is sent as its MD5 hex, and the login screen below is then given the plain
        // password.
        AuthHttpApi.post("accounts/1.4/regLogin?email=quin%40qr.test", arrayOf("password", Md5Util.md5Hex("Secret12!")), null)
        val login = Robolectric.buildActivity(PsLoginActivity::class.java, Intent(context, PsLoginActivity::class.java)
            .putExtra("username", name).putExtra("rid", "com.motorola.stylus").putExtra("package_name", context.packageName)).setup().get()
        login.findViewById<EditText>(R.id.et_password).setText("Secret12!")
        login.findViewById<View>(R.id.btn_login).performClick()
        // waitFor stops only on a non-null value, so takeIf turns false into null and the looper
        // keeps turning until the login screen finishes.
        waitFor { login.isFinishing.takeIf { it } }

        // the scanner reads the code that the web page shows
        val code = "weblogin:4f7c2a"
        val scanner = Robolectric.buildActivity(CaptureActivity::class.java).setup().get()
        // Called directly with a zxing Result that carries only the text and the QR format, so no
        // camera is involved.
        scanner.handleDecode(Result(code, null, null, BarcodeFormat.QR_CODE), null)
        val opened = waitFor { shadowOf(scanner).nextStartedActivityForResult }
        // The confirm screen gets the code only through the intent the scanner started.
        val confirm = Robolectric.buildActivity(WebLoginConfirmActivity::class.java, opened.intent).setup().get()
        confirm.findViewById<View>(R.id.btn_weblogin_confirm).performClick()
        waitFor { confirm.isFinishing.takeIf { it } }
        assertEquals(name, server.qrSignedIn(code))
        // Answers the scanner's request with the confirm screen's result code; the last assertion
        // checks that the scanner finishes on it.
        shadowOf(scanner).receiveResult(opened.intent, shadowOf(confirm).resultCode, null)
        assertTrue(scanner.isFinishing)
    }
}
