package com.lenovo.lsf.lenovoid.ui

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.provider.Settings
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.account.AccountTypeUtil
import app.account.Md5Util
import com.lenovo.lsf.lenovoid.utility.ImgDialogUtils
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
import org.robolectric.shadows.ShadowDialog
import standin.account.AccountStandInServer

/** The account name change: the new name, the image code dialog, the code sent to the new name, the password. */
@RunWith(RobolectricTestRunner::class)
class ChangeAccountNameTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun anAccountMovesToANewNameThroughTheImageCodeAndSignsInUnderIt() {
        val server = AccountStandInServer.start()
        // This is set before any request, so every call in the test sees the same ANDROID_ID.
        Settings.Secure.putString(context.contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3d4")
        // The account is registered straight through the HTTP API with the MD5 hex of its
        // password, so the flow starts from an existing account.
        AuthHttpApi.post("accounts/1.4/regLogin?email=ned%40mail.test", arrayOf("password", Md5Util.md5Hex("Secret12!")), null)
        val second = Robolectric.buildActivity(UpdateAccountNameActivityStepSecond::class.java,
            Intent(context, UpdateAccountNameActivityStepSecond::class.java).putExtra("current_account", "ned@mail.test")).setup().get()
        second.findViewById<EditText>(R.id.et_common_input).setText("ned.new@mail.test")
        second.findViewById<View>(R.id.bt_common_button).performClick()

        // the image code dialog's picture comes with a token, for which the stand-in keeps the code it shows
        val images = UpdateAccountNameActivityStepSecond.getImgDialogUtils(second)
        // The token is awaited until the picture has loaded. The server is then asked for the code
        // that goes with it.
        val token = waitFor { ImgDialogUtils.getCaptchaCode(images) }
        val dialog = ShadowDialog.getLatestDialog()
        val picture = (dialog.findViewById<ImageView>(R.id.iv_imag_virfycode).drawable as BitmapDrawable).bitmap
        assertEquals(100, picture.width)

        // a wrong code is refused with the dialog's message, and a new picture comes
        val input = dialog.findViewById<EditText>(R.id.et_image_code)
        input.setText("11111")
        dialog.findViewById<View>(R.id.tv_confirm).performClick()
        // A refused code is followed by a new token, which is awaited so the code for the new
        // picture is typed next.
        val next = waitFor { ImgDialogUtils.getCaptchaCode(images).takeIf { it != token } }
        assertEquals(context.getString(R.string.lenovouser_register_error5), dialog.findViewById<TextView>(R.id.tv_dialog_error).text.toString())
        Thread.sleep(1100) // past the dialog's double-click guard
        // This is the code the server keeps for the new token.
        input.setText(server.imageCode(next))
        dialog.findViewById<View>(R.id.tv_confirm).performClick()

        // the code sent to the new name, then the password
        val third = Robolectric.buildActivity(UpdateAccountNameActivityStepThird::class.java,
            waitFor { shadowOf(second).nextStartedActivity }).setup().get()
        (third.findViewById<LinearLayout>(R.id.verify_code).getChildAt(0) as EditText).setText(server.sentCode("ned.new@mail.test"))
        val forth = Robolectric.buildActivity(UpdateAccountNameActivityStepForth::class.java,
            waitFor { shadowOf(third).nextStartedActivity }).setup().get()
        // The password must be the one registered above.
        forth.findViewById<EditText>(R.id.et_common_input).setText("Secret12!")
        forth.findViewById<View>(R.id.bt_common_button).performClick()
        waitFor { forth.isFinishing.takeIf { it } }
        // The result is read only after the last screen is finishing.
        assertEquals(Activity.RESULT_OK, shadowOf(forth).resultCode)

        // the account signs in under its new name; the old one has none
        assertTrue(AccountTypeUtil.fetchTgt(context, "ned.new@mail.test", "Secret12!").endsWith(":ned.new@mail.test"))
        assertEquals("USS-0103", AccountTypeUtil.fetchTgt(context, "ned@mail.test", "Secret12!"))
    }
}
