package app.aicore

import com.motorola.aiservices.sdk.offlineaudiotranscribe.OfflineAudioTranscribeModel
import com.motorola.aiservices.standin.AiServicesHost
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import java.io.File

@RunWith(RobolectricTestRunner::class)
class OfflineTranscribeViewModelTest {

    @Test
    fun aRecordingSentWhileTheModelIsNotInstalledComesBackAsAFailedTranscription() {
        AiServicesHost.install()
        val application = RuntimeEnvironment.getApplication()
        val viewModel = OfflineTranscribeViewModel(OfflineAudioTranscribeModel(application))
        viewModel.audioFile = File(application.cacheDir, "recording.wav").apply { writeBytes(ByteArray(44)) }

        viewModel.bindModel()
        var waited = 0
        while (viewModel.transcribeResult.value == null && waited++ < 200) {
            AiServicesHost.idle()
            ShadowLooper.idleMainLooper()
            Thread.sleep(10)
        }

        val result = viewModel.transcribeResult.value!!
        assertEquals(false, result.isSuccess)
        assertEquals(4, result.errorCode)
    }
}
