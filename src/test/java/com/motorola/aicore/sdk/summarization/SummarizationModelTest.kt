package com.motorola.aicore.sdk.summarization

import android.content.Intent
import com.motorola.aicore.apibridge.dataV1.OutputData
import com.motorola.aicore.sdk.connection.AIConnectionState
import com.motorola.aicore.sdk.model.AiStatus
import com.motorola.aicore.sdk.summarization.callback.SummarizationCallback
import com.motorola.aicore.standin.AiCoreHost
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SummarizationModelTest {
    private val results = mutableListOf<OutputData?>()
    private val errors = mutableListOf<Exception?>()
    private val states = mutableListOf<AIConnectionState>()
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
    fun summarizesANoteFromItsOwnSentences() {
        assertEquals(AiStatus.Available, model.getStatus())
        assertFalse(model.isLoginRequired())
        val note = "The garden needs water every morning. Tomatoes grow fast in the garden. " +
            "We bought a new hose on Monday. The garden tomatoes need water before noon."

        val jobId = model.applySummarizationOnText(note, SummarizationType.NOTES)
        AiCoreHost.idle()

        val result = results.single()!!
        assertEquals(jobId, result.jobId)
        assertEquals(SummarizationResponse.COMPLETE, result.status)
        val summary = JSONObject(result.data!!.text!!.first())
        assertEquals("The garden tomatoes need water before noon.", summary.getString("summary"))
        assertEquals("Garden water tomatoes", summary.getString("title"))
    }

    @Test
    fun aTextTooSmallToSummarizeFailsWithItsReason() {
        model.applySummarizationOnText("Buy milk.", SummarizationType.NOTES)
        AiCoreHost.idle()

        val result = results.single()!!
        assertEquals(SummarizationResponse.FAILED, result.status)
        assertEquals(SummarizationResponse.Failure.INPUT_TEXT_SMALL, result.data!!.text!!.first())
    }

    @Test
    fun aRequestAfterTheConnectionDroppedIsReportedAsAnError() {
        AiCoreHost.dropConnections()
        assertEquals(AIConnectionState.DISCONNECTED, states.last())

        model.applySummarizationOnText("Anything at all.", SummarizationType.NOTES)

        assertEquals("Moto AICore disconnected.", errors.single()?.message)
        assertTrue(results.isEmpty())
    }
}
