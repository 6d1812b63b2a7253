/*
 * Runs a single model download over a Messenger-based service connection. downloadModel stores the
 * callback, binds to the use case's intent and subscribes to connection state. On CONNECTED it
 * sends a download request that carries a DownloadResponseHandler, and that handler passes each
 * reply through onDownloadResponse to the callback. When a reply reports INSTALLED or FAILED, the
 * service is unbound and the state subscription is disposed. cancelDownload sends its request over
 * the same connection.
 */
package com.motorola.aiservices.sdk.download

import android.content.Context
import android.os.Messenger
import com.motorola.aiservices.sdk.connection.AIConnectionState
import com.motorola.aiservices.sdk.connection.AIServiceConnection
import com.motorola.aiservices.sdk.connection.AiServiceConnectionMessengerImpl
import com.motorola.aiservices.sdk.download.callback.AiDownloadCallback
import com.motorola.aiservices.sdk.download.connection.DownloadResponseHandler
import com.motorola.aiservices.sdk.download.message.DownloadMessagePreparing
import com.motorola.aiservices.sdk.download.model.AiDownloadResponse
import com.motorola.aiservices.sdk.download.model.AiDownloadStatus
import com.motorola.aiservices.sdk.model.UseCase
import io.reactivex.rxjava3.disposables.Disposable

class AiDownloadProvider(private val context: Context) {
    private val messagePreparing = DownloadMessagePreparing()
    /**
     * Assigned only in downloadModel, so downloadModel must run before cancelDownload; reading
     * this lateinit earlier throws.
     */
    private lateinit var serviceConnection: AIServiceConnection<Messenger>
    private var connectionObservable: Disposable? = null
    private var downloadCallback: AiDownloadCallback? = null

    private fun onDownloadResponse(downloadResponse: AiDownloadResponse) {
        downloadCallback?.onDownloadResponse(downloadResponse)
        // The callback receives the final response before the connection is torn down.
        unbindWhenFinished(downloadResponse.status)
    }

    private fun requestDownload(connectionState: AIConnectionState) {
        if (connectionState == AIConnectionState.CONNECTED) {
            // Each request gets its own handler, and its replies arrive on the main looper.
            val downloadResponseHandler = DownloadResponseHandler(::onDownloadResponse)
            val message = messagePreparing.prepareDownloadMessage(downloadResponseHandler)
            // If binder is null, nothing is sent and no error reaches the callback.
            serviceConnection.binder?.send(message)
        }
    }

    private fun unbindWhenFinished(downloadStatus: AiDownloadStatus) {
        // PENDING, INSTALLING and UNKNOWN leave the connection open so further updates can arrive.
        if (downloadStatus == AiDownloadStatus.INSTALLED || downloadStatus == AiDownloadStatus.FAILED) {
            serviceConnection.unbindFromService()
            connectionObservable?.dispose()
        }
    }

    fun cancelDownload() {
        val downloadResponseHandler = DownloadResponseHandler(::onDownloadResponse)
        val message = messagePreparing.prepareCancelDownloadMessage(downloadResponseHandler)
        // Replies to the cancel request also go through onDownloadResponse, so an INSTALLED or
        // FAILED reply unbinds here too.
        serviceConnection.binder?.send(message)
    }

    fun downloadModel(callback: AiDownloadCallback, useCase: UseCase) {
        this.downloadCallback = callback

        serviceConnection = AiServiceConnectionMessengerImpl(context)
        serviceConnection.bindToService(useCase.intent)
        // requestDownload runs on every emitted state, so each CONNECTED emission sends another
        // download request.
        connectionObservable = serviceConnection.state.subscribe { requestDownload(it) }
    }
}
