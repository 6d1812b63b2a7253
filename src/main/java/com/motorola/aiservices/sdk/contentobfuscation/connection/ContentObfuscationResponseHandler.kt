package com.motorola.aiservices.sdk.contentobfuscation.connection

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import com.motorola.aiservices.controller.contentobfuscation.model.ContentObfuscationResult
import com.motorola.aiservices.sdk.errorhandling.ErrorInfo
import com.motorola.aiservices.sdk.handler.ModelHandler

class ContentObfuscationResponseHandler(
    private val onResult: (Bitmap?) -> Unit,
    private val onError: (ErrorInfo?) -> Unit,
    context: Context
) : ModelHandler(context){

    companion object {
        private const val RESULT_KEY = "result"
    }

    override fun onMessageSuccess(data: Bundle) {
        data.classLoader = ContentObfuscationResponseHandler::class.java.classLoader
        val result = data.getParcelable<ContentObfuscationResult>(RESULT_KEY)
        // If the entry is missing, or it holds no bitmap, onResult receives null.
        onResult(result?.bitmap)
    }

    override fun onErrorReceived(info: ErrorInfo) {
        onError(info)
    }
}
