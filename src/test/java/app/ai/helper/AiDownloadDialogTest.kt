/*
 * Checks that asking for the download dialog while the model is already downloading shows no
 * dialog, only a toast with the download message.
 */
package app.ai.helper

import androidx.appcompat.app.AppCompatActivity
import app.aicore.AiUseCase
import app.aicore.LoadState
import com.motorola.stylus.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AiDownloadDialogTest {
    @Test
    fun aModelBeingDownloadedOnlySaysSo() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

        AiDownloadDialog.showDownloadDialog(activity, LoadState.DOWNLOADING, AiUseCase.USE_CASE_IMAGE_CAPTION)

        // getLatestDialog is null only when no dialog was shown in this test, so any dialog opened
        // here fails the test.
        assertNull(ShadowDialog.getLatestDialog())
        assertEquals(activity.getString(R.string.ai_download_message), ShadowToast.getTextOfLatestToast())
    }
}
