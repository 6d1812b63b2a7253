package app.aicore

import com.motorola.aicore.standin.AiCoreHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class AiCoreClientTest {

    @Test
    fun summarizesTheNoteTextOnceTheServiceIsBound() {
        AiCoreHost.install()
        val client = GlobalContext.get().get<AiCoreClient>()
        client.textToSummarize = "The garden needs water every morning. Tomatoes grow fast in the garden. " +
            "We bought a new hose on Monday. The garden tomatoes need water before noon."

        client.summarizationModel.bindToService(client, true, null)
        var waited = 0
        while (client.uiState.value == null && waited++ < 200) {
            AiCoreHost.idle()
            ShadowLooper.idleMainLooper()
            Thread.sleep(10)
        }

        val result = client.uiState.value!!
        assertTrue(result.isSuccess)
        assertEquals("The garden tomatoes need water before noon.", result.text)
        assertEquals("Garden water tomatoes", result.source)
    }
}
