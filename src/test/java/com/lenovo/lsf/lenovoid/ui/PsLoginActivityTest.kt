package com.lenovo.lsf.lenovoid.ui

import android.app.Activity
import android.content.Intent
import android.content.pm.Signature
import android.provider.Settings
import android.widget.EditText
import app.account.Md5Util
import com.motorola.stylus.R
import http.AuthHttpApi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.account.AccountStandInServer

@RunWith(RobolectricTestRunner::class)
class PsLoginActivityTest {

    /** The sign-in screen: a wrong password gets its message, the right one answers with the ticket. */
    @Test
    fun signsInAndTellsAWrongPassword() {
        val context = RuntimeEnvironment.getApplication()
        AccountStandInServer.start()
        Settings.Secure.putString(context.contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3d4")
        // An installed app is signed; the ticket request names the app by its signature.
        shadowOf(context.packageManager).getInternalMutablePackageInfo(context.packageName).signatures = arrayOf(Signature("30820122"))
        AuthHttpApi.post("accounts/1.4/regLogin?email=di%40mail.test", arrayOf("password", Md5Util.md5Hex("Secret12!")), null)
        val open = Intent(context, PsLoginActivity::class.java)
            .putExtra("username", "di@mail.test").putExtra("rid", "com.motorola.stylus").putExtra("package_name", context.packageName)
        val login = Robolectric.buildActivity(PsLoginActivity::class.java, open).setup().get()

        login.findViewById<EditText>(R.id.et_password).setText("Wrong123!")
        login.findViewById<android.view.View>(R.id.btn_login).performClick()
        val dialog = waitFor { ShadowDialog.getLatestDialog() as? android.app.AlertDialog }
        assertEquals(login.getString(R.string.motoid_lsf_psauthen_error4), shadowOf(dialog).message.toString())
        dialog.dismiss()

        login.findViewById<EditText>(R.id.et_password).setText("Secret12!")
        login.findViewById<android.view.View>(R.id.btn_login).performClick()
        waitFor { login.isFinishing.takeIf { it } }
        assertEquals(Activity.RESULT_OK, shadowOf(login).resultCode)
        assertNotNull(shadowOf(login).resultIntent.getStringExtra("st"))
    }
}
