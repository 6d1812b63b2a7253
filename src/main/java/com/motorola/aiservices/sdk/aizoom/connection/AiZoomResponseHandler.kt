/*
 * Unpacks the service's AI zoom reply into a list of frame URIs and an artifact risk, or passes a
 * reported error on unchanged.
 */
package com.motorola.aiservices.sdk.aizoom.connection

import android.content.Context
import android.net.Uri
import android.os.Bundle

import com.motorola.aiservices.sdk.aizoom.data.AiZoomArtifactRisk
import com.motorola.aiservices.sdk.errorhandling.ErrorInfo
import com.motorola.aiservices.sdk.handler.ModelHandler

internal class AiZoomResponseHandler(
    private val onResult: (ArrayList<Uri>, AiZoomArtifactRisk) -> Unit,
    private val onError: (ErrorInfo?) -> Unit,
    context: Context
) : ModelHandler(context) {

    override fun onErrorReceived(errorInfo: ErrorInfo) {
        onError(errorInfo)
    }

    override fun onMessageSuccess(data: Bundle) {
        // A missing frames entry becomes an empty list, so onResult never receives null.
        val frames = data.getParcelableArrayList<Uri>(RESULT_FRAMES) ?: arrayListOf()
        // getString gives null when the key is absent, and that null goes to fromString as is.
        val risk = AiZoomArtifactRisk.fromString(data.getString(RESULT_RISK))
        onResult(frames, risk)
    }

    companion object {
        private const val RESULT_FRAMES = "frames"
        private const val RESULT_RISK = "risk_of_artifacts"
    }
}
