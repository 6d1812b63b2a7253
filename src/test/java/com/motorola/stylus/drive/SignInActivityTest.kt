/*
 * Tests the sign-in screen by answering its sign-in request as the device's sign-in service would.
 * The helper opens the activity and checks that it started the sign-in action for a result. It
 * then feeds back the given result code and intent and idles the main looper, so the activity's
 * handling of the result runs. A successful answer must finish the screen, mark it signed in,
 * store the account in the drive account manager and the sign-in repository, and show the success
 * toast. A canceled answer clears the stored account and shows the failure toast.
 */
package com.motorola.stylus.drive

import aa.DriveAccountManager
import android.app.Activity
import android.content.Intent
import android.os.Looper
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.motorola.stylus.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import signin.SignInRepository

@RunWith(RobolectricTestRunner::class)
class SignInActivityTest {

    /** Opens the sign-in screen and hands back what the device's sign-in service would answer. */
    private fun signIn(resultCode: Int, answer: Intent): SignInActivity {
        val activity = Robolectric.buildActivity(SignInActivity::class.java).setup().get()
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(GoogleSignIn.ACTION_SIGN_IN, request.intent.action)
        // The result is delivered for the request's own intent, so the activity handles it as the
        // answer to its request.
        shadowOf(activity).receiveResult(request.intent, resultCode, answer)
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    @Test
    fun theAccountHandedBackIsSignedInForDrive() {
        val activity = signIn(Activity.RESULT_OK, Intent().putExtra(GoogleSignIn.EXTRA_EMAIL, "ann@mail.test"))
        assertTrue(activity.isFinishing)
        assertTrue(activity.signInState.signedIn)
        assertEquals("ann@mail.test", DriveAccountManager.instance.driveAccount?.name)
        assertEquals("ann@mail.test", SignInRepository.signedInAccount.value?.email)
        assertEquals(activity.getString(R.string.sign_in_success), ShadowToast.getTextOfLatestToast())

        // A sign-in that names no account fails: the stored account is cleared.
        val failed = signIn(Activity.RESULT_CANCELED, Intent())
        assertNull(SignInRepository.signedInAccount.value)
        assertEquals(failed.getString(R.string.sign_in_failure), ShadowToast.getTextOfLatestToast())
    }
}
