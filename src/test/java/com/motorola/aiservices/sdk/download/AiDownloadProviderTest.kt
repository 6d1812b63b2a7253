package com.motorola.aiservices.sdk.download

import com.motorola.aiservices.sdk.download.callback.AiDownloadCallback
import com.motorola.aiservices.sdk.download.model.AiDownloadError
import com.motorola.aiservices.sdk.download.model.AiDownloadResponse
import com.motorola.aiservices.sdk.download.model.AiDownloadStatus
import com.motorola.aiservices.sdk.model.UseCase
import com.motorola.aiservices.standin.AiServicesHost
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AiDownloadProviderTest {

    @Test
    fun anInstalledModelIsThereAtOnceAndOneThatCantBeFetchedFails() {
        AiServicesHost.install()
        val responses = mutableListOf<AiDownloadResponse>()
        val callback = AiDownloadCallback { responses += it }
        val provider = AiDownloadProvider(RuntimeEnvironment.getApplication())

        // Each request is idled before the next, so responses arrive in request order. The list
        // assertions below depend on that order.
        provider.downloadModel(callback, UseCase.IMAGE_CAPTION)
        AiServicesHost.idle()
        provider.downloadModel(callback, UseCase.WHISPER)
        AiServicesHost.idle()

        // The first response is image_caption, installed with no error. The second is whisper,
        // failed with an unknown error.
        assertEquals(listOf("image_caption", "whisper"), responses.map { it.module })
        assertEquals(listOf(AiDownloadStatus.INSTALLED, AiDownloadStatus.FAILED), responses.map { it.status })
        assertEquals(listOf(AiDownloadError.NO_ERROR, AiDownloadError.UNKNOWN_ERROR), responses.map { it.error })
    }
}
