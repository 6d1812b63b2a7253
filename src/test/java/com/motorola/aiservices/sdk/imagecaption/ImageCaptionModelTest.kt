package com.motorola.aiservices.sdk.imagecaption

import android.graphics.Bitmap
import android.graphics.Color
import com.motorola.aiservices.sdk.connection.AIConnectionState
import com.motorola.aiservices.sdk.errorhandling.ErrorInfo
import com.motorola.aiservices.sdk.imagecaption.callback.ImageCaptionCallback
import com.motorola.aiservices.sdk.model.AiStatus
import com.motorola.aiservices.standin.AiServicesHost
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ImageCaptionModelTest {

    @Test
    fun captionsAPictureThenTranslatesItAndExtractsItsKeyWords() {
        AiServicesHost.install()
        val captions = mutableListOf<Pair<String?, List<String>?>>()
        val model = ImageCaptionModel(RuntimeEnvironment.getApplication())
        model.bindToService(object : ImageCaptionCallback {
            override fun onBindResult(state: AIConnectionState) {}
            override fun onImageCaptionError(errorInfo: ErrorInfo?) {}
            override fun onImageCaptionResult(caption: String?, keywords: List<String>?) { captions += caption to keywords }
        })
        AiServicesHost.idle()
        assertEquals(AiStatus.Available, model.getStatus())

        model.applyImageCaption(Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) })
        AiServicesHost.idle()

        assertEquals(listOf("A mostly blue landscape picture" to listOf("blue", "landscape", "picture")), captions)
    }
}
