/*
 * Turns a drawing Bitmap into a request Message for the AI service. prepareMessage calls
 * prepareBitmap, which resizes the image to 224x224, turns each pixel into a luminance value
 * scaled to the -1..1 range, and writes these floats into a SharedMemory region. The region goes
 * into the message bundle under "image", and replyTo wraps a DrawResponseHandler so the service's
 * reply reaches the caller's callbacks.
 */
package com.motorola.aiservices.sdk.drawing.message

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Message
import android.os.Messenger
import android.os.SharedMemory
import android.system.OsConstants

import androidx.core.os.bundleOf

import com.motorola.aiservices.sdk.drawing.connection.DrawResponseHandler
import com.motorola.aiservices.sdk.errorhandling.ErrorInfo
import com.motorola.aiservices.sdk.imageprocessing.ImageProcessing

import java.nio.ByteOrder

import kotlin.math.min

// Class responsible for converting Drawing requests into Message object to be passed to AI service
internal class DrawingMessagePreparing {
    private companion object {
        private const val MSG_CLASSIFY = 1

        private const val DRAW_ALIAS = "draw"

        // Luminance conversion weights.
        private const val R_MULT: Float = 0.2989f
        private const val G_MULT: Float = 0.5870f
        private const val B_MULT: Float = 0.1140f
        private const val INPUT_WIDTH: Int = 224
        private const val INPUT_HEIGHT: Int = 224

        @Deprecated("Deprecated")
        const val MAX_CONVERSION_VALUE = 255.0f
        private const val FLOAT_BYTES = 4
    }

    // Helper object containing ML image processing logic.
    private val imageProcessing: ImageProcessing = ImageProcessing()

    // Ensure we do not exceed boundaries.
    private fun clamp(x: Float, max: Float = MAX_CONVERSION_VALUE): Float {
        // Negative inputs become 0 and anything above max is capped, so the result always lies in
        // 0..max.
        return if (x < 0) 0f else min(x, max)
    }

    // Convert to grayscale, then pixels into floats.
    private fun rgbToGrayscale(pixels: IntArray, isScaled: Boolean): FloatArray {
        val squaredInputFloat = FloatArray(pixels.size)
        pixels.forEachIndexed { index, pixelValue ->
            val red = Color.red(pixelValue).toFloat()
            val green = Color.green(pixelValue).toFloat()
            val blue = Color.blue(pixelValue).toFloat()

            // The weights sum to 0.9999, so pure white (255, 255, 255) gives about 254.97 and gray
            // stays within 0..255 before scaling or clamping.
            val gray = red * R_MULT + green * G_MULT + blue * B_MULT // grayscale conversion.

            squaredInputFloat[index] = if (isScaled) {
                scale(gray)
            } else {
                clamp(gray)
            }
        }
        return squaredInputFloat
    }

    // Scale pixel values to the [-1.0..1.0] interval
    private fun scale(pixelValue: Float): Float {
        val normalized = pixelValue / MAX_CONVERSION_VALUE
        // The sign is inverted, so dark maps high and bright maps low: gray 0 gives normalized 0
        // and returns 1, and gray 255 gives normalized 1 and returns -1.
        return -(normalized * 2 - 1)
    }

    private fun prepareBitmap(bitmap: Bitmap): SharedMemory {
        val croppedBitmap = imageProcessing.resizeBitmap(bitmap, INPUT_WIDTH, INPUT_HEIGHT)
        val pixelInCroppedBitmap =
            IntArray(INPUT_WIDTH * INPUT_HEIGHT)
        // A stride equal to INPUT_WIDTH packs rows back to back, so the pixel at (x, y) lands at
        // index y * 224 + x.
        croppedBitmap.getPixels(
            pixelInCroppedBitmap,
            0, INPUT_WIDTH, 0, 0, INPUT_WIDTH, INPUT_HEIGHT
        )
        val outputGrayScale = rgbToGrayscale(pixelInCroppedBitmap, true)

        // One 4-byte float per pixel: 4 * 224 * 224 = 200704 bytes.
        val sharedMemory =
            SharedMemory.create(DRAW_ALIAS, FLOAT_BYTES * INPUT_HEIGHT * INPUT_WIDTH)
        val byteBuffer = sharedMemory.map(
            OsConstants.PROT_WRITE,
            0,
            FLOAT_BYTES * INPUT_HEIGHT * INPUT_WIDTH
        )
                .order(ByteOrder.nativeOrder())
        // asFloatBuffer takes the byte order the ByteBuffer has at that moment, which is why
        // native order is set before the float view is created.
        byteBuffer.asFloatBuffer()
                .put(outputGrayScale)

        return sharedMemory
    }

    fun prepareMessage(image: Bitmap, onResult: (ArrayList<String>?) -> Unit, onError: (ErrorInfo?) -> Unit, context: Context): Message {
        // The message has no target Handler and uses what = MSG_CLASSIFY (1).
        val message = Message.obtain(null, MSG_CLASSIFY)

        // Prepare Bitmap
        val sharedMemory = prepareBitmap(image)

        // SharedMemory is Parcelable, so the pixel region can be carried inside the bundle.
        message.data = bundleOf(
            "image" to sharedMemory
        )

        // Create a Handler to process the response
        message.replyTo = Messenger(DrawResponseHandler(onResult, onError, context))

        return message
    }
}
