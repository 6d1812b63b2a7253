package com.lenovo.lsf.lenovoid.ui

import android.Manifest
import android.accounts.Account
import android.accounts.AccountManager
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.provider.Settings
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import app.account.AccountTypeUtil
import app.login.SingleUserAuthHelper
import com.lenovo.lsf.lenovoid.LenovoIDApi
import com.lenovo.lsf.ucrop.UCrop
import com.motorola.stylus.R
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import standin.account.AccountStandInServer
import java.io.File

/**
 * Registration by mail: the portrait from the camera, the portrait kept by the service, and the
 * sign-in with a Google account.
 */
@RunWith(RobolectricTestRunner::class)
class RegisterAccountByEmailTest {
    private val context = RuntimeEnvironment.getApplication()

    /** The portrait from the camera: once allowed, the camera gets a file of the sign-in's file provider to write. */
    @Test
    fun theCameraWritesThePortraitThroughTheFileProvider() {
        val second = Robolectric.buildActivity(RegisterAccountByEmailSecondStepActivity::class.java).setup().get()
        // The camera is started only on this grant, delivered as the screen's answer to request
        // 101.
        second.onRequestPermissionsResult(101, arrayOf(Manifest.permission.CAMERA), intArrayOf(PackageManager.PERMISSION_GRANTED))
        val camera = shadowOf(second).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.action)
        val output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT, Uri::class.java)!!
        // The authority is the app's package name with ".lenovoid.fileprovider" appended.
        assertEquals("${context.packageName}.lenovoid.fileprovider", output.authority)
    }

    /** The device's account app; the ticket requests name the device's id and the app's signature. */
    private fun aDevice(): AccountStandInServer {
        shadowOf(AccountManager.get(context)).addAuthenticator("com.motorola.account")
        Settings.Secure.putString(context.contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3d4")
        shadowOf(context.packageManager).getInternalMutablePackageInfo(context.packageName).signatures = arrayOf(Signature("30820122"))
        return AccountStandInServer.start()
    }

    /** The portrait cropped at the registration's last step is kept by the service, and the next sign-in loads it again. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun thePortraitSetAtRegistrationIsLoadedAgainAtTheNextSignIn() {
        val server = aDevice()
        val name = "lou@mail.test"
        AccountTypeUtil.sendSmsCode(1, context, name, "", null, null)
        val second = Robolectric.buildActivity(RegisterAccountByEmailSecondStepActivity::class.java,
            Intent(context, RegisterAccountByEmailSecondStepActivity::class.java).putExtra("username", name).putExtra("password", "Secret12!")
                .putExtra("captcha", server.sentCode(name)).putExtra("realm_id", "com.motorola.stylus").putExtra("package_name", context.packageName)).setup().get()
        // the cropping screen's answer: a square of one colour
        val cropped = File(context.cacheDir, "CropImage.png")
        val colour = Color.rgb(200, 40, 90)
        // The PNG is lossless, so the exact colour survives the round trip, and the quality of 100
        // does not change it.
        cropped.outputStream().use { Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).apply { eraseColor(colour) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
        second.onActivityResult(UCrop.REQUEST_CROP, Activity.RESULT_OK, Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, Uri.fromFile(cropped)))
        // The account is created only once the cropped picture is shown, so the portrait exists
        // when the account is made.
        waitFor { second.findViewById<android.widget.ImageView>(R.id.img_avatar).drawable as? android.graphics.drawable.BitmapDrawable }
        second.findViewById<View>(R.id.btn_create_account).performClick()
        waitFor { second.isFinishing.takeIf { it } }

        // signed out, and the picture gone from the device: the next sign-in loads it from the service
        SingleUserAuthHelper.logoutAsync(context, name, false)
        // Both the name being cleared and the logout having finished are awaited, so the next
        // sign-in does not overlap the logout.
        waitFor { (LenovoIDApi.getUserName(context) == null && !SingleUserAuthHelper.logoutInProgress).takeIf { it } }
        // With the local file gone, the portrait can only come back from the service.
        File(AccountTypeUtil.getPortraitPath(context, name)).delete()
        val login = Robolectric.buildActivity(PsLoginActivity::class.java, Intent(context, PsLoginActivity::class.java)
            .putExtra("username", name).putExtra("rid", "com.motorola.stylus").putExtra("package_name", context.packageName)).setup().get()
        login.findViewById<EditText>(R.id.et_password).setText("Secret12!")
        login.findViewById<View>(R.id.btn_login).performClick()
        // (100, 100) is the centre of the 200 × 200 square.
        assertEquals(colour, waitFor { AccountTypeUtil.loadPortrait(context, name) }.getPixel(100, 100))
    }

    /** "Sign in with Google": the chosen Google account's token signs in the account it stands for; a token the service doesn't know is refused. */
    @Test
    fun aGoogleAccountsTokenSignsIn() {
        val server = aDevice()
        val google = Account("kim@gmail.test", "com.google")
        val accounts = AccountManager.get(context)
        shadowOf(accounts).addAuthenticator("com.google")
        shadowOf(accounts).addAccount(google)
        // The token is stored under the scope the screen asks the account manager for.
        accounts.setAuthToken(google, "oauth2:profile email", "kim-token")
        val register = Robolectric.buildActivity(RegisterAccountByEmail::class.java, Intent(context, RegisterAccountByEmail::class.java)
            .putExtra("rid", "com.motorola.stylus").putExtra("package_name", context.packageName)).setup().get()
        register.findViewById<CheckBox>(R.id.cb_years_old_restriction).isChecked = true
        val signIn = {
            register.findViewById<View>(R.id.re_login_third_google).performClick()
            // the device's account chooser answers with the Google account
            val chooser = shadowOf(register).nextStartedActivityForResult
            shadowOf(register).receiveResult(chooser.intent, Activity.RESULT_OK, Intent().putExtra("authAccount", google.name))
        }
        signIn()
        assertEquals(context.getString(R.string.motoid_lsf_error_uss_0210), waitFor { ShadowToast.getTextOfLatestToast() })
        assertFalse(register.isFinishing)

        server.tokenStandsFor("kim-token", google.name)
        Thread.sleep(600) // past the screen's double-click guard
        signIn()
        waitFor { register.isFinishing.takeIf { it } }
        assertEquals(Activity.RESULT_OK, shadowOf(register).resultCode)
        assertEquals(google.name, LenovoIDApi.getUserName(context))
    }
}

/** Turns the main looper until the background tasks have handed on what `done` waits for. */
internal fun <T> waitFor(done: () -> T?): T {
    // The wait has a 10-second deadline. Past it, an AssertionError fails the test instead of
    // letting it hang.
    val end = System.currentTimeMillis() + 10_000
    while (System.currentTimeMillis() < end) {
        // Running the main looper delivers what background threads posted to it.
        shadowOf(Looper.getMainLooper()).idle()
        // The first non-null value is returned, so callers must turn "not yet" into null.
        done()?.let { return it }
        // The pause gives background threads time to work between turns.
        Thread.sleep(10)
    }
    throw AssertionError("timed out")
}
