/*
 * Checks the Koin-provided offline transcription view model. Binding it while the AI services host
 * runs transcribes its audio file, and with the model not installed it ends in an empty,
 * unsuccessful result with code 4.
 */
package app.aicore

import com.motorola.aiservices.standin.AiServicesHost
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class OfflineTranscribeViewModelTest {

    @Test
    fun aRecordingIsTranscribedOnConnectAndAnUninstalledModelEndsInAFailedResult() {
        AiServicesHost.install()
        val viewModel = GlobalContext.get().get<OfflineTranscribeViewModel>()
        viewModel.audioFile = File(RuntimeEnvironment.getApplication().filesDir, "note.wav").apply { writeBytes(ByteArray(44)) }

        viewModel.bindModel()
        AiServicesHost.idle()

        assertEquals(OfflineAudioTranscribeData("", false, 4), viewModel.transcribeResult.value)
    }
}
