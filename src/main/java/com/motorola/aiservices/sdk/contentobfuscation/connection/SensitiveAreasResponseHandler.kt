package com.motorola.aiservices.sdk.contentobfuscation.connection

import android.content.Context
import android.os.Bundle
import com.motorola.aiservices.controller.contentobfuscation.model.ContentObfuscationResult
import com.motorola.aiservices.controller.contentobfuscation.model.SensitiveAreas
import com.motorola.aiservices.sdk.errorhandling.ErrorInfo
import com.motorola.aiservices.sdk.handler.ModelHandler

class SensitiveAreasResponseHandler(
    private val onResult: (SensitiveAreas?) -> Unit,
    private val onError: (ErrorInfo?) -> Unit,
    context: Context
) : ModelHandler(context){

    companion object {
        private const val RESULT_KEY = "result"
    }

    override fun onMessageSuccess(data: Bundle) {
        data.classLoader = SensitiveAreasResponseHandler::class.java.classLoader
        val result = data.getParcelable<ContentObfuscationResult>(RESULT_KEY)
        // The result is null when no result or no senstiveAreas part was sent. Otherwise four
        // fields are copied into a new SensitiveAreas: the icons, the texts, the icons and texts
        // combined, and the word bounding boxes.
        onResult(
            result?.senstiveAreas?.let { senstiveAreasResult ->
                SensitiveAreas(
                    sensitiveIcons = senstiveAreasResult.sensitiveIcons,
                    sensitiveTexts = senstiveAreasResult.sensitiveTexts,
                    sensitiveIconsAndTexts = senstiveAreasResult.sensitiveIconsAndTexts,
                    wordBoundingBoxes = senstiveAreasResult.wordBoundingBoxes
                )
            }
        )
    }

    override fun onErrorReceived(info: ErrorInfo) {
        onError(info)
    }
}
