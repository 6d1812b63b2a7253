/*
 * Binds to the service for a use case and, once the connection's state stream reports CONNECTED,
 * sends a download request carrying a reply handler. Every reply goes through onDownloadResponse,
 * which forwards it to the caller's callback and, on INSTALLED or FAILED, unbinds and disposes the
 * state subscription. When the request cannot be sent, a locally built FAILED response takes that
 * same path, so the binding is released. cancelDownload uses the connection that downloadModel
 * creates, so it needs downloadModel to have been called first; otherwise the lateinit property
 * throws.
 */
package com.motorola.aicore.sdk.download

import android.content.Context
import android.os.Messenger
import android.util.Log
import com.motorola.aicore.sdk.connection.AIConnectionState
import com.motorola.aicore.sdk.connection.AICoreConnection
import com.motorola.aicore.sdk.connection.AiCoreConnectionMessengerImpl
import com.motorola.aicore.sdk.core.log.Logger
import com.motorola.aicore.sdk.download.callback.AiDownloadCallback
import com.motorola.aicore.sdk.download.connection.DownloadResponseHandler
import com.motorola.aicore.sdk.download.message.DownloadMessagePreparing
import com.motorola.aicore.sdk.download.model.AiDownloadError
import com.motorola.aicore.sdk.download.model.AiDownloadResponse
import com.motorola.aicore.sdk.download.model.AiDownloadStatus
import com.motorola.aicore.sdk.model.UseCase
import io.reactivex.rxjava3.disposables.Disposable

class AiDownloadProvider(private val context: Context) {
    /**
     * Replaced on each downloadModel call, and stays null until the first one.
     */
    private var downloadCallback: AiDownloadCallback? = null
    /**
     * Assigned only in downloadModel, which creates a new connection on each call.
     */
    private lateinit var serviceConnection: AICoreConnection<Messenger>
    private val messagePreparing = DownloadMessagePreparing()
    /**
     * Kept so the state subscription can be ended once the download reaches a terminal status.
     */
    private var connectionObservable: Disposable? = null

    /**
     * Single route for both handler replies and locally built failures, so the callback and the
     * unbind check always run together.
     */
    private fun onDownloadResponse(response: AiDownloadResponse) {
        downloadCallback?.onDownloadResponse(response)
        unbindWhenFinished(response.status)
    }

    /**
     * States other than CONNECTED are ignored, and each CONNECTED emission sends another download
     * request.
     */
    private fun requestDownload(connectionState: AIConnectionState) {
        if(connectionState == AIConnectionState.CONNECTED) {
            // The reply handler is bound to onDownloadResponse, so remote replies go through the
            // same unbind check.
            val message = messagePreparing.prepareDownloadMessage(DownloadResponseHandler(::onDownloadResponse))

            val messenger: Messenger? = serviceConnection.binder
            // A dead binder would make send fail, so the send is attempted only while the remote
            // process is alive; otherwise the failure is logged and reported as FAILED, which also
            // releases the binding.
            if (messenger?.binder?.isBinderAlive == true) {
                try {
                    serviceConnection.binder?.send(message)
                    return
                } catch (exception: Exception) {
                    Log.w(Logger.tag, "Exception on AiDownloadProvider binder: ${exception}")
                }
            }
            Log.w(
                Logger.tag,
                "SDK -  failed sending message on AiDownloadProvider :  messenger is null? = ${messenger == null}" +
                    ", binder is alive = ${messenger?.binder?.isBinderAlive}"
            )
            // Built locally with an empty module and zero byte counts; its FAILED status makes
            // onDownloadResponse unbind.
            onDownloadResponse(AiDownloadResponse("", AiDownloadStatus.FAILED, 0, 0, AiDownloadError.UNKNOWN_ERROR))
        }
    }

    /**
     * Only INSTALLED and FAILED end the binding, so PENDING, INSTALLING and UNKNOWN replies keep
     * it open for later replies.
     */
    private fun unbindWhenFinished(status: AiDownloadStatus) {
        if (status == AiDownloadStatus.INSTALLED || status == AiDownloadStatus.FAILED) {
            serviceConnection.unbindFromService()
            connectionObservable?.dispose()
        }
    }

    /**
     * Unlike requestDownload, this checks no connection state and never notifies the callback when
     * the send fails; it only logs.
     */
    fun cancelDownload() {
        val message = messagePreparing.prepareCancelDownloadMessage(DownloadResponseHandler(::onDownloadResponse))

        val messenger: Messenger? = serviceConnection.binder
        if (messenger?.binder?.isBinderAlive == true) {
            try {
                serviceConnection.binder?.send(message)
                return
            } catch (exception: Exception) {
                Log.w(Logger.tag, "Exception on AiDownloadProvider binder: ${exception}")
            }
        }
        Log.w(
            Logger.tag,
            "SDK -  failed sending message on AiDownloadProvider :  messenger is null? = ${messenger == null}" +
                ", binder is alive = ${messenger?.binder?.isBinderAlive}"
        )
    }

    /**
     * Binds first and then subscribes, so requestDownload runs for each state the stream emits.
     */
    fun downloadModel(callback: AiDownloadCallback, useCase: UseCase) {
        downloadCallback = callback

        serviceConnection = AiCoreConnectionMessengerImpl(context)

        serviceConnection.bindToService(useCase.intent)

        connectionObservable =
            serviceConnection.state.subscribe { connectionState ->
                requestDownload(connectionState)
            }
    }
}
