/*
 * Turns a reply bundle from the segmentation service into a bounding Rect and passes it to
 * onResult, while error replies go to onError unchanged. Both paths run as overrides of
 * ModelHandler hooks.
 */
package com.motorola.aiservices.sdk.mediapipesegmenter.connection

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import com.motorola.aiservices.sdk.errorhandling.ErrorInfo
import com.motorola.aiservices.sdk.handler.ModelHandler

/**
 * Handler class to process the response from the MediaPipeImageSegmentation Model.
 */
internal class MediaPipeSegmenterResponseHandler(
    private val onResult: (Rect) -> Unit,
    private val onError: (ErrorInfo?) -> Unit,
    context: Context
) :
    ModelHandler(context) {

    override fun onErrorReceived(info: ErrorInfo) {
        onError(info)
    }

    override fun onMessageSuccess(data: Bundle) {
        // Set before any read so the bundle unparcels with this class's loader.
        data.classLoader = MediaPipeSegmenterResponseHandler::class.java.classLoader
        // A missing key reads as 0, so an absent edge becomes a zero coordinate rather than an
        // error; for example 10, 20, 110, 70 gives a 100 by 50 Rect.
        val bBoxLeftCoordinate = data.getInt(KEY_RESULT_LEFT)
        val bBoxTopCoordinate = data.getInt(KEY_RESULT_TOP)
        val bBoxRightCoordinate = data.getInt(KEY_RESULT_RIGHT)
        val bBoxBottomCoordinate = data.getInt(KEY_RESULT_BOTTOM)
        onResult(
            Rect(
                bBoxLeftCoordinate,
                bBoxTopCoordinate,
                bBoxRightCoordinate,
                bBoxBottomCoordinate
            )
        )
    }

    companion object {
        const val KEY_RESULT_LEFT = "result_left"
        const val KEY_RESULT_TOP = "result_top"
        const val KEY_RESULT_RIGHT = "result_right"
        const val KEY_RESULT_BOTTOM = "result_bottom"
    }
}
