package com.motorola.aiservices.sdk.superresolution.connection

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Parcelable
import android.os.SharedMemory
import android.system.OsConstants
import com.motorola.aiservices.sdk.errorhandling.ErrorInfo
import com.motorola.aiservices.sdk.handler.ModelHandler
import java.nio.ByteBuffer

/**
 * Handles responses from the super resolution service.
 *
 * @constructor Creates a [SuperResolutionResponseHandler].
 * @param onResult The callback to be called when a result is received.
 * @param onError The callback to be called when an error occurs.
 * @param context The context of the application.
 */
internal class SuperResolutionResponseHandler(
    private val onResult: (Bitmap?) -> Unit,
    private val onError: (ErrorInfo) -> Unit,
    context: Context
) : ModelHandler(context) {

    /**
     * Handles errors from the super resolution service.
     *
     * @param errorInfo The error information from the super resolution service.
     */
    override fun onErrorReceived(errorInfo: ErrorInfo) {
        onError(errorInfo)
    }

    /**
     * Handles successful responses from the super resolution service.
     *
     * @param data The data from the super resolution service.
     */
    override fun onMessageSuccess(data: Bundle) {
        // The pixels come back as SharedMemory rather than a Bitmap; any other Parcelable or a
        // missing entry makes result null and onResult receives null.
        val result = data.getParcelable<Parcelable>(RESULT_KEY) as? SharedMemory
        // getInt returns 0 for a missing key, and createBitmap rejects a zero width or height.
        val outputHeight = data.getInt(RESULT_HEIGHT_KEY)
        val outputWidth = data.getInt(RESULT_WIDTH_KEY)
        // Maps the whole region read-only; the buffer must hold at least width * height * 4 bytes,
        // e.g. 1920 * 1080 * 4 = 8,294,400, for the ARGB_8888 copy below.
        val outputBitmap = result?.map(OsConstants.PROT_READ, 0, result.size)
            ?.let { convertToBitmap(it, outputWidth, outputHeight) }
        onResult(outputBitmap)
    }

    /**
     * Converts the buffer data to a bitmap.
     *
     * @param buffer The buffer containing the pixel data.
     * @param width The width of the output image.
     * @param height The height of the output image.
     * @return The bitmap representation of the buffer data.
     */
    private fun convertToBitmap(buffer: ByteBuffer, width: Int, height: Int): Bitmap {
        // ARGB_8888 uses 4 bytes per pixel, which must match the layout the service writes.
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        // Rewinding starts the copy at offset 0, since copyPixelsFromBuffer reads from the
        // buffer's current position.
        buffer.rewind()
        bitmap.copyPixelsFromBuffer(buffer)
        return bitmap
    }

    companion object {
        private const val RESULT_KEY = "output_image"
        private const val RESULT_HEIGHT_KEY = "output_height"
        private const val RESULT_WIDTH_KEY = "output_width"
    }
}
