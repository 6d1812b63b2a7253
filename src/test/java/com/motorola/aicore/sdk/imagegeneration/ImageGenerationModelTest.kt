package com.motorola.aicore.sdk.imagegeneration

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.util.Size
import com.motorola.aicore.apibridge.dataV1.OutputData
import com.motorola.aicore.sdk.connection.AIConnectionState
import com.motorola.aicore.sdk.imagegeneration.callback.ImageGenerationCallback
import com.motorola.aicore.sdk.model.AiStatus
import com.motorola.aicore.standin.AiCoreHost
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import java.io.ByteArrayOutputStream

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ImageGenerationModelTest {

    @Test
    fun turnsASketchIntoAnImageAndCountsItsUsage() {
        AiCoreHost.install()
        val results = mutableListOf<OutputData?>()
        val model = ImageGenerationModel(RuntimeEnvironment.getApplication())
        assertEquals(AiStatus.Available, model.status)
        model.bindToService(object : ImageGenerationCallback {
            override fun onImageGenerationResult(result: OutputData?) { results += result }
            override fun onImageGenerationError(e: Exception?) {}
            override fun onBindResult(result: AIConnectionState) {}
            override fun onIsLanguageCodeSupportedResult(result: Boolean) {}
            override fun onAvailableLanguageCodes(availableLanguages: List<String>) {}
        }, true, null)
        AiCoreHost.idle()
        val sketch = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLACK) }
        val png = ByteArrayOutputStream().also { sketch.compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()

        val jobId = model.generateImageFromImage(
            mimeType = "image/png", bytesInput = png, size = Size(400, 400),
            imageGenerationType = ImageGenerationType.SKETCH
        )
        model.getUsageInformation()
        AiCoreHost.idle()

        val (image, usage) = results
        assertEquals(jobId, image!!.jobId)
        assertEquals(ImageGenerationResponse.INSTANCE.COMPLETE, image.status)
        val bytes = image.data!!.binary!!.single().data
        val made = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        assertEquals(400, made.width)
        assertEquals(Color.BLACK, made.getPixel(200, 200))
        assertEquals(ImageGenerationResponse.INSTANCE.USAGE_COMPLETE, usage!!.status)
        assertEquals(1, JSONObject(usage.data!!.text!!.first()).getJSONObject("usage").getInt("current"))
    }
}
