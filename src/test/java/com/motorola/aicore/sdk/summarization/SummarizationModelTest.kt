package com.motorola.aicore.sdk.summarization

import android.content.Intent
import com.motorola.aicore.apibridge.dataV1.OutputData
import com.motorola.aicore.sdk.connection.AIConnectionState
import com.motorola.aicore.sdk.summarization.callback.SummarizationCallback
import com.motorola.aicore.standin.AiCoreHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SummarizationModelTest {
    /**
     * The callback appends to these lists, so the test can check counts and order afterwards.
     */
    private val results = mutableListOf<OutputData?>()
    private val errors = mutableListOf<Exception?>()
    private val states = mutableListOf<AIConnectionState>()
    /**
     * Lazy, so the model is built on its first use in bind, which comes after AiCoreHost.install.
     */
    private val model by lazy { SummarizationModel(RuntimeEnvironment.getApplication()) }

    @Before
    fun bind() {
        AiCoreHost.install()
        model.bindToService(object : SummarizationCallback {
            override fun onBindResult(result: AIConnectionState) { states += result }
            override fun onPermissionRequest(permissionInfo: String, intent: Intent) {}
            override fun onAvailableLanguageCodes(availableLanguages: List<String>) {}
            override fun onIsLanguageCodeSupportedResult(isSupported: Boolean) {}
            override fun onIsLocalModelSupportedResult(isSupported: Boolean) {}
            override fun onSummarizationResult(result: OutputData?) { results += result }
            override fun onSummarizationError(e: Exception?) { errors += e }
        })
        AiCoreHost.idle()
    }

    @Test
    fun aRequestAfterTheConnectionDroppedIsReportedAsAnError() {
        AiCoreHost.dropConnections()
        // No idle comes between these lines, so the DISCONNECTED state is reported during
        // dropConnections itself.
        assertEquals(AIConnectionState.DISCONNECTED, states.last())

        model.applySummarizationOnText("Anything at all.", SummarizationType.NOTES)

        // single() also fails if more than one error was reported.
        assertEquals("Moto AICore disconnected.", errors.single()?.message)
        assertTrue(results.isEmpty())
    }
}
