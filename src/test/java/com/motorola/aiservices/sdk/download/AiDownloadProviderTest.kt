/*
 * Checks the download provider in two setups. One test sends two use cases through the services
 * SDK provider and compares the module, status and error of each collected response, in order. The
 * other makes the core SDK's binder report itself as no longer alive. It then checks that a
 * summarization request reports FAILED exactly once and leaves no service connection bound. Each
 * test installs its host first and idles it after a request, so queued callbacks are delivered
 * before the assertions read the lists.
 */
package com.motorola.aiservices.sdk.download

import android.content.Intent
import android.os.Binder
import com.motorola.aicore.sdk.download.AiDownloadProvider as AiCoreDownloadProvider
import com.motorola.aicore.sdk.download.model.AiDownloadStatus as AiCoreDownloadStatus
import com.motorola.aicore.sdk.model.UseCase as AiCoreUseCase
import com.motorola.aicore.standin.AiCoreHost
import com.motorola.aiservices.sdk.download.callback.AiDownloadCallback
import com.motorola.aiservices.sdk.download.model.AiDownloadError
import com.motorola.aiservices.sdk.download.model.AiDownloadResponse
import com.motorola.aiservices.sdk.download.model.AiDownloadStatus
import com.motorola.aiservices.sdk.model.UseCase
import com.motorola.aiservices.standin.AiServicesHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AiDownloadProviderTest {

    @Test
    fun anInstalledModelIsThereAtOnceAndOneThatCantBeFetchedFails() {
        AiServicesHost.install()
        // Responses are appended as they arrive, so the three list assertions below compare them
        // position by position.
        val responses = mutableListOf<AiDownloadResponse>()
        val callback = AiDownloadCallback { responses += it }
        val provider = AiDownloadProvider(RuntimeEnvironment.getApplication())

        provider.downloadModel(callback, UseCase.IMAGE_CAPTION)
        // Idling here delivers the first request's callback before the second request is made, so
        // the list order follows the call order.
        AiServicesHost.idle()
        provider.downloadModel(callback, UseCase.WHISPER)
        AiServicesHost.idle()

        assertEquals(listOf("image_caption", "whisper"), responses.map { it.module })
        assertEquals(listOf(AiDownloadStatus.INSTALLED, AiDownloadStatus.FAILED), responses.map { it.status })
        assertEquals(listOf(AiDownloadError.NO_ERROR, AiDownloadError.UNKNOWN_ERROR), responses.map { it.error })
    }

    @Test
    fun aSummaryModelRequestThatCantReachTheDeadServiceFailsAndLetsTheServiceGo() {
        AiCoreHost.install()
        val app = RuntimeEnvironment.getApplication()
        // the service's process has died: its binder is there but no longer alive
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
            Intent(AiCoreUseCase.SUMMARIZATION.intent).setPackage(AiCoreHost.packageName),
            AiCoreHost.component, object : Binder() { override fun isBinderAlive() = false }
        )
        val statuses = mutableListOf<AiCoreDownloadStatus>()

        AiCoreDownloadProvider(app).downloadModel({ statuses += it.status }, AiCoreUseCase.SUMMARIZATION)
        AiCoreHost.idle()

        assertEquals(listOf(AiCoreDownloadStatus.FAILED), statuses)
        // An empty list means the connection opened for the failed request was unbound, not left
        // open.
        assertTrue(shadowOf(app).boundServiceConnections.isEmpty())
    }
}
