package com.motorola.aiservices.sdk.textrecognition

import android.graphics.Bitmap
import com.motorola.aiservices.sdk.connection.AIConnectionState
import com.motorola.aiservices.sdk.errorhandling.ErrorCode
import com.motorola.aiservices.sdk.errorhandling.ErrorInfo
import com.motorola.aiservices.sdk.model.AiStatus
import com.motorola.aiservices.sdk.textrecognition.callback.TextRecognitionCallback
import com.motorola.aiservices.sdk.textrecognition.model.TextRecognitionLanguage
import com.motorola.aiservices.sdk.textrecognition.model.TextRecognitionParams
import com.motorola.aiservices.sdk.textrecognition.model.TextRecognitionResult
import com.motorola.aiservices.standin.AiServicesHost
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class TextRecognitionModelTest {

    @Test
    fun aModelThatIsNotInstalledReportsSoAndAnswersWithAnError() {
        AiServicesHost.install()
        val errors = mutableListOf<ErrorInfo?>()
        val model = TextRecognitionModel(RuntimeEnvironment.getApplication())
        model.bindToService(object : TextRecognitionCallback {
            override fun onBindResult(state: AIConnectionState) {}
            override fun onTextRecognitionError(errorInfo: ErrorInfo?) { errors += errorInfo }
            override fun onTextRecognitionResult(result: TextRecognitionResult) {}
        })
        AiServicesHost.idle()
        assertEquals(AiStatus.Uninstalled, model.getStatus())

        val page = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)
        model.applyTextRecognition(TextRecognitionParams(page, 0, TextRecognitionLanguage.LATIN))
        AiServicesHost.idle()

        assertEquals(ErrorCode.SERVICE_NOT_AVAILABLE, errors.single()?.errorCode)
    }
}
