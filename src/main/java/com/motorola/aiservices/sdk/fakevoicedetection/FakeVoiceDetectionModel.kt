/*
 * Runs fake voice detection on an audio file through a bound AI service. bindToService stores the
 * callback, starts the binding and forwards each connection state to that callback.
 * applyFakeVoiceDetection grants the service read access to the file's URI and packs the URI
 * string into a message whose replies return through onResult and onError. It then sends the
 * message over the binder. Results go to whichever callback was stored last, and nothing is sent
 * until a binder exists, so binding must come first.
 */
package com.motorola.aiservices.sdk.fakevoicedetection

import android.content.Context
import android.content.Intent.FLAG_GRANT_READ_URI_PERMISSION
import android.net.Uri
import androidx.core.content.FileProvider
import logging.AppLog
import com.motorola.aiservices.controller.fakevoicedetection.model.FakeVoiceDetectionResult
import com.motorola.aiservices.sdk.connection.AIConnectionState
import com.motorola.aiservices.sdk.connection.AiServiceConnectionMessengerImpl
import com.motorola.aiservices.sdk.core.log.Logger
import com.motorola.aiservices.sdk.errorhandling.ErrorInfo
import com.motorola.aiservices.sdk.fakevoicedetection.callback.FakeVoiceDetectionCallback
import com.motorola.aiservices.sdk.fakevoicedetection.message.FakeVoiceDetectionMessagePreparing
import com.motorola.aiservices.sdk.model.AiStatus
import com.motorola.aiservices.sdk.model.UseCase
import com.motorola.aiservices.sdk.provider.AiServiceDataProvider
import io.reactivex.rxjava3.disposables.Disposable
import java.io.File

class FakeVoiceDetectionModel(context: Context) {
    /**
     * Set by bindToService; while it is null, results and errors are dropped.
     */
    private var fakeVoiceDetectionCallback: FakeVoiceDetectionCallback? = null
    private val connection = AiServiceConnectionMessengerImpl(context)
    private val messagePreparing = FakeVoiceDetectionMessagePreparing()
    private val dataProvider = AiServiceDataProvider(context)
    /**
     * Subscription to connection state updates, disposed in unbindFromService.
     */
    private var connectObservable: Disposable? = null

    fun applyFakeVoiceDetection(fileUri: Uri, context: Context) {
        val message = messagePreparing.prepareFakeVoiceMessage(
            createUriWithReadPermission(fileUri, context).toString(),
            this::onResult,
            this::onError,
            context,
        )

        // If the service is not bound yet, binder is null and the request is skipped without any
        // error callback.
        connection.binder?.send(message)

    }

    fun applyFakeVoiceDetection(file: File, context: Context) {
        val message = messagePreparing.prepareFakeVoiceMessage(
            createUriWithReadPermission(file, context).toString(),
            this::onResult,
            this::onError,
            context,
        )

        connection.binder?.send(message)

    }

    private fun onError(error: ErrorInfo?) {
        fakeVoiceDetectionCallback?.onFakeVoiceDetectionError(error)
    }

    private fun onResult(fakeVoiceDetectionResult: FakeVoiceDetectionResult?) {
        fakeVoiceDetectionCallback?.onFakeVoiceDetectionResult(fakeVoiceDetectionResult)
    }

    fun bindToService(callback: FakeVoiceDetectionCallback, forceReconnect: Boolean = false, connectionId: Int? = null) {
        this.fakeVoiceDetectionCallback = callback
        connection.bindToService(UseCase.FAKE_VOICE_DETECTION.getIntent(), forceReconnect, connectionId)
        connectObservable = connection.state.subscribe(
            { state: AIConnectionState ->
                callback.onBindResult(state)
            },
            { error: Throwable ->
                AppLog.w("Exception on bind state update: ", error.message, Logger.tag)
            }
        )
    }

    /**
     * Read from the data provider on every access, so it reflects the current model status.
     */
    val status: AiStatus
        get() = dataProvider.getModelStatus(UseCase.FAKE_VOICE_DETECTION).status

    fun unbindFromService() {
        // The callback is told DISCONNECTED directly, because the state subscription is disposed
        // just after and would carry no later update.
        fakeVoiceDetectionCallback?.onBindResult(AIConnectionState.DISCONNECTED)
        connection.unbindFromService()
        connectObservable?.dispose()
    }

    private companion object {

        /**
         * Passed to grantUriPermission as the package that receives the read grant.
         */
        @Deprecated("")
        const val AUTHORITY = "com.motorola.aiservices"
    }

    /**
     * Grants read access on the caller's URI and returns that same URI unchanged.
     */
    private fun createUriWithReadPermission(realUri: Uri, context: Context): Uri {
        context.grantUriPermission(
            AUTHORITY,
            realUri,
            FLAG_GRANT_READ_URI_PERMISSION
        )
        return realUri
    }

    private fun createUriWithReadPermission(file: File, context: Context): Uri {
        // Uses this app's package name as the FileProvider authority; getUriForFile throws
        // IllegalArgumentException if the file lies outside the provider's configured paths.
        val contentUri: Uri = FileProvider.getUriForFile(context, context.packageName, file)
        context.grantUriPermission(
            AUTHORITY,
            contentUri,
            FLAG_GRANT_READ_URI_PERMISSION
        )
        return contentUri
    }
}
