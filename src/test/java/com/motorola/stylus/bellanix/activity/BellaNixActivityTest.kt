package com.motorola.stylus.bellanix.activity

import android.accounts.Account
import android.accounts.AccountManager
import android.content.Intent
import android.view.View
import app.settings2.SettingsPrefs
import com.motorola.aicore.standin.AiCoreHost
import com.motorola.stylus.R
import com.motorola.stylus.bellanix.fragment.BellaNixFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BellaNixActivityTest {
    private val context = RuntimeEnvironment.getApplication()
    private val fromBubble = Intent(context, BellaNixActivity::class.java).putExtra("LAUNCH_FROM_BUBBLE", true)

    @Test
    fun aSignedInUsersSketchBecomesAnImage() {
        AiCoreHost.install()
        AccountManager.get(context).addAccountExplicitly(Account("reader@example.com", "com.motorola.account"), "pw", null)
        // the sign-in note and the tutorial were seen before
        SettingsPrefs.setBoolean("moto_account_signed_in", true)
        SettingsPrefs.setBoolean("sketch_to_image_draw_snackbar", true)

        val activity = Robolectric.buildActivity(BellaNixActivity::class.java, fromBubble).setup().get()
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.fragment_container) as BellaNixFragment
        AiCoreHost.idle()
        fragment.generateSketch(fragment.selectedStyle!!, true)
        var waited = 0
        while (fragment.resultUris == null && waited++ < 300) {
            AiCoreHost.idle()
            ShadowLooper.idleMainLooper()
            Thread.sleep(10)
        }

        assertEquals(1, fragment.resultUris!!.size)
        assertEquals(View.VISIBLE, fragment.resultPreviewContainer.visibility)
    }

    @Test
    fun withoutAnAccountTheScreenAsksToSignInFirst() {
        val activity = Robolectric.buildActivity(BellaNixActivity::class.java, fromBubble).setup().get()

        assertTrue(activity.signInPromptShown)
        assertTrue(activity.bottomSheetDialog!!.isShowing)
        assertNull(activity.supportFragmentManager.findFragmentById(R.id.fragment_container))
    }
}
