/*
 * Converts images between Bitmap, compressed bytes and Base64 text, and can gzip raw bytes before
 * encoding them. Two Base64 variants are used: the standard alphabet in decodeBase64 and
 * encodeBase64, and URL-safe, unwrapped text in the UrlSafe methods. A string must be decoded with
 * the variant that encoded it. The class holds no state, so any instance behaves the same.
 */
package com.motorola.aiservices.cloudsdk.styletransfer.ai

import android.graphics.Bitmap
import android.graphics.Bitmap.CompressFormat
import android.graphics.BitmapFactory
import android.util.Base64
import android.util.Log
import com.motorola.aiservices.sdk.core.log.Logger
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.util.zip.GZIPOutputStream

class Base64Utils {
    /**
     * Decodes a base64 string into a bitmap
     */
    fun decodeBase64(input: String): Bitmap {
        // Base64.DEFAULT expects the standard alphabet and accepts line breaks in the input.
        val decodedBytes: ByteArray = Base64.decode(input, Base64.DEFAULT)
        return BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.size)
    }

    fun decodeBase64UrlSafe(input: String): Bitmap {
        val decodedBytes: ByteArray =
                Base64.decode(input, Base64.URL_SAFE or Base64.NO_WRAP)
        return BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.size)
    }

    /**
     * Encodes a bitmap into a base64 string
     */
    fun encodeBase64(
            bmp: Bitmap,
            compressFormat: CompressFormat = CompressFormat.PNG,
            byteArrayQuality: Int = DEFAULT_IMAGE_QUALITY
    ): String {
        // This changes the caller's bitmap itself, and the bitmap stays marked opaque after the
        // call returns.
        bmp.setHasAlpha(false)

        val byteArrayOutputStream = ByteArrayOutputStream()
        bmp.compress(compressFormat, byteArrayQuality, byteArrayOutputStream)
        val byteArray = byteArrayOutputStream.toByteArray()
        // The java.util encoder writes the standard alphabet with no line breaks, so decodeBase64
        // can read its output.
        return java.util.Base64.getEncoder().encodeToString(byteArray)
    }

    /**
     * Encodes a bitmap into a URL-safe base64 string, lowering the quality in steps of 5
     * until the compressed image is below 512 KiB; returns null if it never fits
     */
    fun encodeBase64UrlSafe(
            image: Bitmap,
            compressFormat: CompressFormat,
            maxCompressionFactor: Int
    ): String? {
        // The quality steps down by 5 while it stays at 5 or more, for example 23, 18, 13, 8. A
        // maximum below 5 runs no pass and returns null.
        for (compressionFactor in maxCompressionFactor downTo 5 step 5) {
            val byteArrayOutputStream = ByteArrayOutputStream()
            image.compress(compressFormat, compressionFactor, byteArrayOutputStream)
            val byteArray = byteArrayOutputStream.toByteArray()
            Log.e(Logger.tag, "COMPRESSION LVL = $compressionFactor")
            if (byteArray.size < 524288) {
                return Base64.encodeToString(byteArray, (Base64.URL_SAFE or Base64.NO_WRAP))
            }
        }
        return null
    }

    @Throws(IOException::class)
    fun encodeGzipBase64UrlSafe(image: ByteArray): String {
        val compressedImage = gzipCompress(image)
        return Base64.encodeToString(compressedImage, (Base64.URL_SAFE or Base64.NO_WRAP))
    }

    @Throws(IOException::class)
    fun gzipCompress(string: ByteArray): ByteArray {
        val outputStream = ByteArrayOutputStream()
        val gzipOutputStream = GZIPOutputStream((outputStream))
        gzipOutputStream.write(string)
        // The stream is closed before toByteArray so that the gzip trailer is written; reading the
        // bytes earlier would give an incomplete archive.
        gzipOutputStream.close()
        val compressedBytes = outputStream.toByteArray()
        outputStream.close()
        return compressedBytes
    }

    fun bitmapToByteArray(bmp: Bitmap): ByteArray {
        val byteArrayOutputStream = ByteArrayOutputStream()
        // JPEG at quality 100 is still lossy and cannot hold alpha, so any transparency is lost.
        bmp.compress(CompressFormat.JPEG, 100, byteArrayOutputStream)
        val byteArray: ByteArray = byteArrayOutputStream.toByteArray()
        return byteArray
    }

    companion object {
        private const val DEFAULT_IMAGE_QUALITY = 100
    }
}
