package app.ai.helper

import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.aicore.AiUseCase
import app.aicore.LoadState
import com.motorola.aiservices.standin.AiServicesHost
import com.motorola.stylus.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
    fun aModelNotInstalledIsOfferedForDownloadAndTheDownloadAsked() {
        AiServicesHost.install()
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

        AiDownloadDialog.showDownloadDialog(activity, LoadState.UNINSTALLED, AiUseCase.USE_CASE_OFFLINE_TRANSCRIBE)
        val dialog = ShadowDialog.getLatestDialog()
        val message = dialog.findViewById<TextView>(R.id.tv_msg).text.toString()
        assertEquals(activity.getString(R.string.ai_download_summary, activity.getString(R.string.ai_live_audio_model)), message)

        dialog.findViewById<Button>(R.id.btn_positive).performClick()
        AiServicesHost.idle()
        assertFalse(dialog.isShowing)
        assertEquals(activity.getString(R.string.ai_download_message), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aModelBeingDownloadedOnlySaysSo() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

        AiDownloadDialog.showDownloadDialog(activity, LoadState.DOWNLOADING, AiUseCase.USE_CASE_IMAGE_CAPTION)

        assertNull(ShadowDialog.getLatestDialog())
        assertEquals(activity.getString(R.string.ai_download_message), ShadowToast.getTextOfLatestToast())
    }
}
