package com.motorola.aiservices.sdk.offlineaudiotranscribe

import com.motorola.aiservices.controller.offlineaudiotranscribe.model.Language
import com.motorola.aiservices.sdk.connection.AIConnectionState
import com.motorola.aiservices.sdk.errorhandling.ErrorCode
import com.motorola.aiservices.sdk.errorhandling.ErrorInfo
import com.motorola.aiservices.sdk.offlineaudiotranscribe.callback.OfflineAudioTranscribeCallback
import com.motorola.aiservices.standin.AiServicesHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class OfflineAudioTranscribeModelTest {
    /**
     * JUnit builds a new test object for each test, so each test starts with an empty list.
     */
    private val errors = mutableListOf<ErrorInfo?>()
    private val callback = object : OfflineAudioTranscribeCallback {
        override fun onBindResult(result: AIConnectionState) {}
        override fun onOfflineAudioTranscribeResult(result: String?, detectedLanguage: String?) {}
        override fun onGetSupportedLanguagesResult(result: List<String>?) {}
        override fun onOfflineAudioTranscribeError(error: ErrorInfo?) { errors += error }
        override fun onProgressUpdated(progress: Int?) {}
        override fun onPartialTranscriptionUpdated(text: String?, language: String?, isFinal: Boolean, sentences: Boolean) {}
        override fun onPartialTranscriptionError(error: ErrorInfo?, sentences: Boolean?) {}
    }

    @Test
    fun aRecordingSharedWithTheServiceComesBackAsAnErrorWhileTheModelIsNotInstalled() {
        AiServicesHost.install()
        val app = RuntimeEnvironment.getApplication()
        val model = OfflineAudioTranscribeModel(app)
        model.bindToService(callback, true, 120)
        AiServicesHost.idle()
        // Written into the app's own filesDir.
        val recording = File(app.filesDir, "note.wav").apply { writeBytes(ByteArray(44)) }

        // The first request is accepted; the second is made before any idling, while the first is
        // still running, and is refused.
        assertTrue(model.applyOfflineAudioTranscribe(recording, Language.ENGLISH, true))
        // Only one transcription runs at a time.
        assertFalse(model.applyOfflineAudioTranscribe(recording, Language.ENGLISH, true))
        AiServicesHost.idle()

        // single(): the refused second request reports no error of its own, and only the first one
        // fails, with SERVICE_NOT_AVAILABLE.
        assertEquals(ErrorCode.SERVICE_NOT_AVAILABLE, errors.single()?.errorCode)
        // After its error the transcription no longer counts as running.
        assertFalse(model.isRunning())
    }

    @Test
    fun aServiceThatStopsMidTranscriptionIsReportedAsKilled() {
        AiServicesHost.install()
        val app = RuntimeEnvironment.getApplication()
        val model = OfflineAudioTranscribeModel(app)
        model.bindToService(callback, true, 120)
        AiServicesHost.idle()
        model.applyOfflineAudioTranscribe(File(app.filesDir, "note.wav").apply { writeBytes(ByteArray(44)) }, Language.ENGLISH, true)

        // Dropped without idling first, so the transcription is still in progress when the
        // connection goes.
        AiServicesHost.dropConnections()

        // first() checks only the earliest error, whatever else the drop reports after it.
        assertEquals(ErrorCode.SERVICE_KILLED, errors.first()?.errorCode)
        assertEquals("The transcription service stopped.", errors.first()?.message)
    }
}
