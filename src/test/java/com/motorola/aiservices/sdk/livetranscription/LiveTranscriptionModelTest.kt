/*
 * Checks that live transcription on a model whose status is Uninstalled answers each audio buffer
 * with an error rather than a transcription. The model is bound with a callback that only records
 * errors, and the host is idled so the status can be read. Then one heap buffer and one direct
 * buffer, each 3200 bytes, are sent, and each must come back as SERVICE_NOT_AVAILABLE.
 */
package com.motorola.aiservices.sdk.livetranscription

import com.motorola.aiservices.sdk.connection.AIConnectionState
import com.motorola.aiservices.sdk.errorhandling.ErrorCode
import com.motorola.aiservices.sdk.errorhandling.ErrorInfo
import com.motorola.aiservices.sdk.livetranscription.callback.LiveTranscriptionCallback
import com.motorola.aiservices.sdk.model.AiStatus
import com.motorola.aiservices.standin.AiServicesHost
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.nio.ByteBuffer

@RunWith(RobolectricTestRunner::class)
class LiveTranscriptionModelTest {

    @Test
    fun audioSentToAModelThatIsNotInstalledComesBackAsAnError() {
        AiServicesHost.install()
        val errors = mutableListOf<ErrorInfo?>()
        val model = LiveTranscriptionModel(RuntimeEnvironment.getApplication())
        model.bindToService(object : LiveTranscriptionCallback {
            override fun onBindResult(state: AIConnectionState) {}
            override fun onLiveTranscriptionResult(partialTranscription: String?) {}
            override fun onFinalLiveTranscriptionResult(finalTranscription: String?) {}
            override fun onLiveTranscriptionError(errorInfo: ErrorInfo?) { errors += errorInfo }
        }, true, 120)
        AiServicesHost.idle()
        // The status is checked before any audio is sent, so the errors below belong to an
        // uninstalled model and not to a bind still under way.
        assertEquals(AiStatus.Uninstalled, model.getStatus())

        model.applyLiveTranscription(ByteBuffer.allocate(3200), true)
        // A direct buffer has no backing array; its audio is sent all the same.
        model.applyLiveTranscription(ByteBuffer.allocateDirect(3200), true)
        AiServicesHost.idle()

        // There are two entries, one per call, in call order; errorInfo may be null, hence the
        // safe call.
        assertEquals(listOf(ErrorCode.SERVICE_NOT_AVAILABLE, ErrorCode.SERVICE_NOT_AVAILABLE), errors.map { it?.errorCode })
    }
}
