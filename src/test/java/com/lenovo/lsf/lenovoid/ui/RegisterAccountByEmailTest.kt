package com.lenovo.lsf.lenovoid.ui

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.provider.Settings
import android.widget.CheckBox
import android.widget.EditText
import org.robolectric.RuntimeEnvironment
import com.google.android.material.textfield.TextInputLayout
import com.lenovo.lsf.lenovoid.LenovoIDApi
import com.motorola.stylus.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.account.AccountStandInServer

@RunWith(RobolectricTestRunner::class)
class RegisterAccountByEmailTest {
    private val context = RuntimeEnvironment.getApplication()

    private fun started(activity: Activity): Intent = waitFor { shadowOf(activity).nextStartedActivityForResult?.intent }

    /** Registration through the three screens against the stand-in: the first screen answers with the new account and its ticket. */
    @Test
    fun registersAnEmailAccountThroughTheScreens() {
        val server = AccountStandInServer.start()
        // The sign-in requests carry the device id, which a device always has.
        Settings.Secure.putString(context.contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3d4")
        val open = Intent(context, RegisterAccountByEmail::class.java)
            .putExtra("rid", "com.motorola.stylus").putExtra("package_name", context.packageName)
        val register = Robolectric.buildActivity(RegisterAccountByEmail::class.java, open).setup().get()
        register.findViewById<android.view.View>(R.id.btn_next).performClick()
        assertEquals(register.getString(R.string.motoid_lsf_error_empty_email),
            register.findViewById<TextInputLayout>(R.id.til_account).error.toString())

        register.findViewById<EditText>(R.id.et_account).setText("cy@mail.test")
        register.findViewById<EditText>(R.id.et_password).setText("Secret12!")
        register.findViewById<EditText>(R.id.et_password_confirm).setText("Secret12!")
        register.findViewById<CheckBox>(R.id.cb_years_old_restriction).isChecked = true
        Thread.sleep(600) // past the screen's double-click guard
        register.findViewById<android.view.View>(R.id.btn_next).performClick()
        val toFirst = started(register)
        assertEquals(RegisterAccountByEmailFirstStepActivity::class.java.name, toFirst.component!!.className)

        val first = Robolectric.buildActivity(RegisterAccountByEmailFirstStepActivity::class.java, toFirst).setup().get()
        val code = waitFor { server.sentCode("cy@mail.test") }
        first.findViewById<EditText>(R.id.et_verification_code).setText(code)
        Thread.sleep(600)
        first.findViewById<android.view.View>(R.id.btn_next).performClick()
        val toSecond = shadowOf(first).nextStartedActivityForResult.intent

        val second = Robolectric.buildActivity(RegisterAccountByEmailSecondStepActivity::class.java, toSecond).setup().get()
        second.findViewById<EditText>(R.id.et_first_name).setText("Cy")
        second.findViewById<EditText>(R.id.et_last_name).setText("Lee")
        Thread.sleep(600)
        second.findViewById<android.view.View>(R.id.btn_create_account).performClick()
        waitFor { second.isFinishing.takeIf { it } }
        // The last step tells the first screen, which answers its caller with the new account's ticket.
        waitFor { register.isFinishing.takeIf { it } }
        assertEquals(Activity.RESULT_OK, shadowOf(register).resultCode)
        val result = shadowOf(register).resultIntent
        assertEquals("cy@mail.test", result.getStringExtra("authAccount"))
        assertNotNull(result.getStringExtra("authtoken"))
        // the app sees the new account signed in
        assertEquals("cy@mail.test", LenovoIDApi.getUserName(context))
    }

    /** The portrait from the camera: once allowed, the camera gets a file of the sign-in's file provider to write. */
    @Test
    fun theCameraWritesThePortraitThroughTheFileProvider() {
        val second = Robolectric.buildActivity(RegisterAccountByEmailSecondStepActivity::class.java).setup().get()
        second.onRequestPermissionsResult(101, arrayOf(Manifest.permission.CAMERA), intArrayOf(PackageManager.PERMISSION_GRANTED))
        val camera = shadowOf(second).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.action)
        val output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT, Uri::class.java)!!
        assertEquals("${context.packageName}.lenovoid.fileprovider", output.authority)
    }
}

/** Turns the main looper until the background tasks have handed on what `done` waits for. */
internal fun <T> waitFor(done: () -> T?): T {
    val end = System.currentTimeMillis() + 10_000
    while (System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        done()?.let { return it }
        Thread.sleep(10)
    }
    throw AssertionError("timed out")
}
