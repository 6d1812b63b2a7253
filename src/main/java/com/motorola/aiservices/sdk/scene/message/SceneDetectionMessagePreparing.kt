/*
 * Builds the request message for scene detection. The bitmap is resized to 224 by 224, converted
 * to normalized RGB floats and copied into shared memory, which goes into the message bundle. The
 * message also carries a reply Messenger wrapping a SceneDetectionResponseHandler, so the
 * callbacks passed in are tied to this one request.
 */
package com.motorola.aiservices.sdk.scene.message

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Message
import android.os.Messenger
import android.os.SharedMemory
import android.system.OsConstants
import androidx.core.os.bundleOf
import com.motorola.aiservices.sdk.errorhandling.ErrorInfo
import com.motorola.aiservices.sdk.imageprocessing.ImageProcessing
import com.motorola.aiservices.sdk.scene.connection.SceneDetectionResponseHandler
import java.nio.ByteOrder

@Suppress("PMD.TooManyMethods")
class SceneDetectionMessagePreparing {

    private companion object {
        private const val MSG_SCENE_DETECTION = 1

        private const val IMAGE_ALIAS = "scene"
        private const val IMAGE_KEY = "image"

        private const val IMAGE_HEIGHT = 224
        private const val IMAGE_WIDTH = 224

        private const val RGB_CHANNELS = 3
        private const val FLOAT_BYTES = Float.SIZE_BYTES
        private const val MAX_CONVERSION_VALUE = 255f

        private const val RED_ARRAY_SHIFT = 0
        private const val GREEN_ARRAY_SHIFT = 1
        private const val BLUE_ARRAY_SHIFT = 2
    }

    private val imageProcessing = ImageProcessing()

    private fun prepareBitmap(image: Bitmap): SharedMemory {
        val resizedBitmap = imageProcessing.resizeBitmap(image, IMAGE_WIDTH, IMAGE_HEIGHT)
        // One packed ARGB int per pixel of the resized image; the float array holds three channels
        // per pixel, 150528 values in all.
        val pixels = IntArray(IMAGE_HEIGHT * IMAGE_WIDTH)
        val processedBitmap = FloatArray(RGB_CHANNELS * IMAGE_HEIGHT * IMAGE_WIDTH)

        resizedBitmap.getPixels(
            pixels,
            0,
            IMAGE_HEIGHT,
            0,
            0,
            IMAGE_HEIGHT,
            IMAGE_WIDTH,
        )

        // Channels are interleaved per pixel in RGB order: pixel i fills indices 3i, 3i+1 and
        // 3i+2.
        for (i in pixels.indices) {
            val pixelValue = pixels[i]
            // Extract the RGB values from the pixel value and scale them to floats.
            val red = Color.red(pixelValue).toFloat() / MAX_CONVERSION_VALUE * 2 - 1
            // Each channel maps 0..255 onto -1..1: 0 gives -1, 255 gives 1, and 128 gives
            // 128/255*2-1, about 0.004.
            val green = Color.green(pixelValue).toFloat() / MAX_CONVERSION_VALUE * 2 - 1
            val blue = Color.blue(pixelValue).toFloat() / MAX_CONVERSION_VALUE * 2 - 1
            processedBitmap[i * RGB_CHANNELS + RED_ARRAY_SHIFT] = red
            processedBitmap[i * RGB_CHANNELS + GREEN_ARRAY_SHIFT] = green
            processedBitmap[i * RGB_CHANNELS + BLUE_ARRAY_SHIFT] = blue
        }
        // The region holds 4 bytes per float, 602112 bytes, and is mapped writable in native byte
        // order before the floats are copied in.
        return SharedMemory.create(IMAGE_ALIAS, FLOAT_BYTES * processedBitmap.size).apply {
            val bytebuffer = map(OsConstants.PROT_WRITE, 0, FLOAT_BYTES * processedBitmap.size).apply {
                order(ByteOrder.nativeOrder())
            }
            val floatBuffer = bytebuffer.asFloatBuffer()
            floatBuffer.put(processedBitmap)
        }
    }

    @Suppress("detekt:LongParameterList")
    fun prepareSceneDetectionMessage(
        bitmap: Bitmap?,
        onResult: ((result: String?, confidence: Float?) -> Unit),
        onError: ((error: ErrorInfo) -> Unit),
        context: Context,
    ): Message {
        val msg = Message.obtain(null, MSG_SCENE_DETECTION)

        // A null bitmap skips conversion and leaves a null image value in the bundle.
        val image: SharedMemory? = bitmap?.run {
            prepareBitmap(this)
        }

        msg.data = bundleOf(IMAGE_KEY to image)

        val handler = SceneDetectionResponseHandler(onResult, onError, context)

        // Service replies arrive through this Messenger at the handler, which calls onResult or
        // onError.
        msg.replyTo = Messenger(handler)

        return msg
    }
}
