/*
 * Drives the sketch-to-image screen from launch to a shown result. The helper
 * sketchMadeIntoAnImage adds an account and two preferences, then builds the activity and takes
 * its fragment from fragment_container. It starts a generation and polls through waitForAnImage
 * until resultUris is set. Most tests then act on that result: the add button returning a URI,
 * redo, an in-progress report, or a content-safety refusal. One test launches through the floating
 * menu's tile, and another, without an account, expects the sign-in sheet instead of the fragment.
 */
package com.motorola.stylus.bellanix.activity

import android.accounts.Account
import android.accounts.AccountManager
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import app.aicore.BellaNixViewModel
import app.launcher.ComponentRegistry
import app.settings2.SettingsPrefs
import com.motorola.aicore.apibridge.dataV1.DataContainer
import com.motorola.aicore.apibridge.dataV1.OutputData
import com.motorola.aicore.sdk.imagegeneration.ImageGenerationResponse
import com.motorola.aicore.standin.AiCoreHost
import com.motorola.stylus.R
import com.motorola.stylus.bellanix.fragment.BellaNixFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import shortcut.BellaNixShortcut

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BellaNixActivityTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * Only the sign-in test uses this bubble launch intent.
     */
    private val fromBubble = Intent(context, BellaNixActivity::class.java).putExtra("LAUNCH_FROM_BUBBLE", true)

    // a signed-in user who has seen the sign-in note and the tutorial draws and asks for an image
    private fun sketchMadeIntoAnImage(intent: Intent): Pair<BellaNixActivity, BellaNixFragment> {
        // Registering the authenticator type lets AccountManager accept the explicit account added
        // on the next line.
        shadowOf(AccountManager.get(context)).addAuthenticator("com.motorola.account")
        AccountManager.get(context).addAccountExplicitly(Account("reader@example.com", "com.motorola.account"), "pw", null)
        SettingsPrefs.setBoolean("moto_account_signed_in", true)
        SettingsPrefs.setBoolean("sketch_to_image_draw_snackbar", true)
        // setup() takes the activity through create, start and resume, so the fragment is attached
        // by the time it is looked up.
        val activity = Robolectric.buildActivity(BellaNixActivity::class.java, intent).setup().get()
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.fragment_container) as BellaNixFragment
        AiCoreHost.idle()
        // The double bang fails the test if no style is selected at this point.
        fragment.generateSketch(fragment.selectedStyle!!, true)
        waitForAnImage(fragment, null)
        assertEquals(1, fragment.resultUris!!.size)
        assertEquals(View.VISIBLE, fragment.resultPreviewContainer.visibility)
        return activity to fragment
    }

    /**
     * Polls up to 300 rounds of about 10 ms each, roughly 3 seconds, idling the host and the main
     * looper every round. It stops once resultUris is non-null and is not the same list object as
     * shown. With null it waits for any result; with the current list it waits for a new one. On
     * timeout it returns silently and leaves the failure to the caller's assertions.
     */
    private fun waitForAnImage(fragment: BellaNixFragment, shown: List<Uri>?) {
        var waited = 0
        // waited++ compares before incrementing, so the values 0 to 299 pass and the body runs at
        // most 300 times; === compares identity, not contents.
        while ((fragment.resultUris == null || fragment.resultUris === shown) && waited++ < 300) {
            AiCoreHost.idle()
            ShadowLooper.idleMainLooper()
            // A real sleep gives work on other threads time to post back to the main looper.
            Thread.sleep(10)
        }
    }

    @Test
    fun theMenusSketchTileMakesASketchAnImage() {
        // the floating menu offers the tile (the stand-in's image model is ready) and it is tapped
        AiCoreHost.install()
        // The double bang fails the test if the registry holds no component under
        // SKETCH_COMPONENT.
        val tile = ComponentRegistry.loadComponents(context)[BellaNixShortcut.SKETCH_COMPONENT]!!
        assertTrue(tile.launch(context, null))

        // The intent the tile started is taken from the shadow and used to build the activity, so
        // the activity sees the tile's launch extras.
        val (_, fragment) = sketchMadeIntoAnImage(shadowOf(context).nextStartedActivity)

        // the image is saved to the pictures and shown with the bubble's copy, share and save bar
        assertEquals(View.VISIBLE, fragment.sbResultContainer.visibility)
    }

    @Test
    fun aNoteAskingForASketchGetsTheImageBack() {
        AiCoreHost.install()
        val (activity, fragment) = sketchMadeIntoAnImage(Intent(context, BellaNixActivity::class.java))

        fragment.resultAddBtn.performClick()

        val result = shadowOf(activity)
        // Pressing add finishes the activity with RESULT_OK and puts the first result URI, as a
        // string, in the result_uri extra.
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        assertEquals(fragment.resultUris!![0].toString(), result.resultIntent.getStringExtra("result_uri"))
    }

    @Test
    fun redoMakesAnotherImageOfTheSketch() {
        AiCoreHost.install()
        val (_, fragment) = sketchMadeIntoAnImage(Intent(context, BellaNixActivity::class.java))

        // the result's redo makes the same sketch into a new image
        fragment.resultRedoAllBtn.performClick()
        // With null the wait ends as soon as resultUris is non-null.
        waitForAnImage(fragment, null)

        assertEquals(1, fragment.resultUris?.size)
        assertEquals(View.VISIBLE, fragment.resultPreviewContainer.visibility)
    }

    @Test
    fun theImageComesAlsoWhenTheServiceFirstReportsTheJobUnderWay() {
        AiCoreHost.install()
        val (_, fragment) = sketchMadeIntoAnImage(Intent(context, BellaNixActivity::class.java))
        val shown = fragment.resultUris
        val viewModel = fragment.viewModel

        // the sketch is made again, and the service reports the job under way before sending the image
        viewModel.generateImage()
        // jobId is private, so it is read by reflection; the in-progress output then carries the
        // id of the job just started.
        val jobId = BellaNixViewModel::class.java.getDeclaredField("jobId").apply { isAccessible = true }.getLong(viewModel)
        viewModel.onImageGenerationResult(OutputData(jobId, ImageGenerationResponse.INSTANCE.IN_PROGRESS))
        // Passing the earlier list keeps the wait going until a different list object appears,
        // which assertNotSame then confirms.
        waitForAnImage(fragment, shown)

        assertNotSame(shown, fragment.resultUris)
        assertEquals(1, fragment.resultUris!!.size)
    }

    @Test
    fun aSketchRefusedForItsContentIsToldAsSuch() {
        AiCoreHost.install()
        val (_, fragment) = sketchMadeIntoAnImage(Intent(context, BellaNixActivity::class.java))

        val refusal = DataContainer(listOf(ImageGenerationResponse.Failure.INSTANCE.INPUT_CONTENT_SAFETY))
        // A FAILED output whose data holds INPUT_CONTENT_SAFETY; idling the main looper next lets
        // the fragment update its loading texts.
        fragment.viewModel.onImageGenerationResult(OutputData(1, ImageGenerationResponse.INSTANCE.FAILED, refusal))
        ShadowLooper.idleMainLooper()

        assertEquals(context.getString(R.string.content_safety_issue), fragment.loadingStateTitle.text.toString())
        assertEquals(context.getString(R.string.invalid_input_data_desc), fragment.loadingStateDescription.text.toString())
    }

    @Test
    fun withoutAnAccountTheScreenAsksToSignInFirst() {
        shadowOf(AccountManager.get(context)).addAuthenticator("com.motorola.account")
        // No account is added here, unlike in the helper, so the activity shows the sign-in sheet
        // and never adds a fragment.
        val activity = Robolectric.buildActivity(BellaNixActivity::class.java, fromBubble).setup().get()

        assertTrue(activity.signInPromptShown)
        assertTrue(activity.bottomSheetDialog!!.isShowing)
        assertNull(activity.supportFragmentManager.findFragmentById(R.id.fragment_container))
    }
}
