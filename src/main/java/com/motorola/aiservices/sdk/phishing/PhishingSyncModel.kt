/*
 * Offers a blocking URL check against the AI service through an AIDL connection, alongside the
 * same bind, unbind, version and status calls as the messenger-based model. bindToService must run
 * first so that a binder and a connection state exist. checkUrl then calls the service directly
 * and returns its answer.
 */
package com.motorola.aiservices.sdk.phishing

import android.content.Context
import android.util.Log
import com.motorola.aiservices.IMotAIService
import com.motorola.aiservices.sdk.connection.AIConnectionState
import com.motorola.aiservices.sdk.connection.AIServiceConnectionAidlImpl
import com.motorola.aiservices.sdk.core.log.Logger
import com.motorola.aiservices.sdk.model.AiStatus
import com.motorola.aiservices.sdk.model.UseCase
import com.motorola.aiservices.sdk.phishing.callback.PhishingSyncCallback
import com.motorola.aiservices.sdk.provider.AiServiceDataProvider
import io.reactivex.rxjava3.disposables.Disposable

class PhishingSyncModel (context: Context) {
    private val connection = AIServiceConnectionAidlImpl(context)
    private val dataProvider = AiServiceDataProvider(context)
    private var phishingCallback: PhishingSyncCallback? = null
    private var connectObservable: Disposable? = null

    fun bindToService(callback: PhishingSyncCallback) {
        this.phishingCallback = callback

        connection.bindToService(IMotAIService::class.java.name, false, null)

        connectObservable = connection.state.subscribe(
            {
                callback.onBindResult(it)
            },
            {
                // Unlike the messenger-based model, a failure in the state stream is also reported
                // to the callback as ERROR.
                Log.e(Logger.tag, "Phishing Sync binding failed with error - $it")
                callback.onBindResult(AIConnectionState.ERROR)
            }
        )
    }

    fun checkUrl(url: String): Boolean {
        // The check needs both a held binder and the CONNECTED state; otherwise it is skipped.
        if(connection.binder != null && connection.state.value == AIConnectionState.CONNECTED) {
            // Falls back to true if the binder becomes null between the check and the call.
            return connection.binder?.checkUrl(url) ?: true
        }
        Log.e(Logger.tag, "Cannot check URL: $url. App is not bounded to the Phishing Detector Service.")
        // When not connected, for example before the bind completes, any URL gets true without the
        // service being asked.
        return true
    }

    fun unbindFromService() {
        phishingCallback?.onBindResult(AIConnectionState.DISCONNECTED)
        connection.unbindFromService()
        connectObservable?.dispose()
    }

    fun getVersion(): String {
        return dataProvider.getModelVersion(UseCase.PHISHING).version
    }

    fun getStatus(): AiStatus {
        return dataProvider.getModelStatus(UseCase.PHISHING).status
    }
}
