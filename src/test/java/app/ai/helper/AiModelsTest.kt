package app.ai.helper

import app.aicore.AiUseCase
import app.aicore.LoadState
import com.motorola.aiservices.standin.AiServicesHost
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AiModelsTest {

    @Test
    fun aDownloadingStatusIsAskedAgain() {
        AiServicesHost.install()
        val context = RuntimeEnvironment.getApplication()

        // An unusable status is asked again; the model is still not installed.
        assertEquals(LoadState.UNINSTALLED,
            AiModels.getModelStatus(context, LoadState.DOWNLOADING, AiUseCase.USE_CASE_OFFLINE_TRANSCRIBE))
    }

    @Test
    fun aServiceWithATwoDigitVersionPartIsNotTakenForAnOlderOne() {
        // Parts compare as numbers: 10 > 0, whereas text order would put "1.10" below "1.9".
        AiServicesHost.install("1.10")
        val context = RuntimeEnvironment.getApplication()

        // 1.10 is newer than the minimum 1.0.0.0, so the served model stays available.
        assertEquals(LoadState.AVAILABLE,
            AiModels.getModelStatus(context, LoadState.DOWNLOADING, AiUseCase.USE_CASE_IMAGE_CAPTION))
    }
}
