/*
 * Connects to the app usage service over a messenger, sends requests to it, and relays the replies
 * to a single stored AppUsageCallback. bindToService stores the callback and forwards connection
 * state changes to it. The request methods build a message with AppUsageMessage, passing private
 * reply handlers as function references, and send it over the bound binder. Each handler forwards
 * to whichever callback is stored when the reply arrives. Requests need a bound binder, and
 * without one nothing is sent. Status and version are read through AiServiceDataProvider instead
 * of the messenger, and two methods build intents for permission screens.
 */
package com.motorola.aiservices.sdk.appusage

import android.Manifest
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.RemoteException
import android.util.Log
import com.motorola.aiservices.controller.appusage.model.PredictedApp
import com.motorola.aiservices.sdk.appusage.callback.AppUsageCallback
import com.motorola.aiservices.sdk.appusage.data.AppUsageStatus
import com.motorola.aiservices.sdk.appusage.message.AppUsageMessage
import com.motorola.aiservices.sdk.connection.AIConnectionState
import com.motorola.aiservices.sdk.connection.AiServiceConnectionMessengerImpl
import com.motorola.aiservices.sdk.core.log.Logger
import com.motorola.aiservices.sdk.errorhandling.ErrorInfo
import com.motorola.aiservices.sdk.model.AiStatus
import com.motorola.aiservices.sdk.model.UseCase
import com.motorola.aiservices.sdk.provider.AiServiceDataProvider
import io.reactivex.rxjava3.disposables.Disposable
import java.io.IOException

class AppUsageModel(
    private val context: Context,
) {
    private val connection: AiServiceConnectionMessengerImpl =
        AiServiceConnectionMessengerImpl(context)
    private val messagePreparing: AppUsageMessage = AppUsageMessage()
    private val dataProvider: AiServiceDataProvider = AiServiceDataProvider(context)
    private var connectObservable: Disposable? = null
    /**
     * Shared by every reply handler and replaced on each bind; unbinding does not clear it, so
     * later replies still reach the last callback.
     */
    private var appUsageCallback: AppUsageCallback? = null

    /**
     * The rebind and timeout values are passed to the connection unchanged.
     */
    fun bindToService(callback: AppUsageCallback, rebind: Boolean = false, timeout: Int? = null) {
        this.appUsageCallback = callback

        if (Logger.DEBUG) {
            Log.d(Logger.tag, "Binding to App Usage handler")
        }
        connection.bindToService(intent = UseCase.APP_USAGE.intent, rebind, timeout)

        // Each call disposes the previous state subscription before storing the new one, so only
        // the latest callback receives state updates.
        connectObservable?.dispose()
        // Stream errors are only logged; the callback is never told about them.
        connectObservable = connection.state.subscribe(
            { connectionState ->
                callback.onBindResult(connectionState)
            },
            { error ->
                Log.w(Logger.tag, "Exception on bind state update: ${error.message}")
            }
        )
    }

    fun unbindFromService() {
        if (Logger.DEBUG) {
            Log.d(Logger.tag, "Unbinding from App Usage handler")
        }

        // The callback gets DISCONNECTED directly here, before the connection is torn down and the
        // state subscription is disposed.
        appUsageCallback?.onBindResult(AIConnectionState.DISCONNECTED)
        connection.unbindFromService()
        connectObservable?.dispose()
    }

    @Throws(RemoteException::class)
    fun subscribe() {
        if (Logger.DEBUG) {
            Log.d(Logger.tag, "Sending subscribe request to App Usage handler")
        }

        val msg = messagePreparing.prepareSubscribeMessage(
            onSubscribe = ::onSubscribe,
            onSubscribeError = ::onSubscribeError,
            context = context
        )

        // If binder is null the request is dropped with no exception and no callback, while a
        // RemoteException from send reaches the caller.
        connection.binder?.send(msg)
    }

    /**
     * The nullable flags map is passed to the callback as it arrives, null included.
     */
    private fun onSubscribe(status: AppUsageStatus, flags: HashMap<String, Int>?) {
        if (Logger.DEBUG) {
            Log.d(Logger.tag, "onSubscribe")
        }
        appUsageCallback?.onSubscribe(status, flags)
    }

    private fun onSubscribeError(error: ErrorInfo?) {
        if (Logger.DEBUG) {
            Log.d(Logger.tag, "onSubscribeError")
        }
        appUsageCallback?.onSubscribeError(error)
    }

    @Throws(RemoteException::class)
    fun unsubscribe() {
        // Unlike subscribe, the message is built before the debug log, but the order has no effect
        // on what is sent.
        val msg = messagePreparing.prepareUnsubscribeMessage(
            onUnsubscribe = ::onUnsubscribe,
            onUnsubscribeError = ::onUnsubscribeError,
            context = context
        )

        if (Logger.DEBUG) {
            Log.d(Logger.tag, "Sending unsubscribe request to App Usage handler")
        }

        connection.binder?.send(msg)
    }

    private fun onUnsubscribe(status: AppUsageStatus) {
        if (Logger.DEBUG) {
            Log.d(Logger.tag, "onUnsubscribe")
        }
        appUsageCallback?.onUnsubscribe(status)
    }

    private fun onUnsubscribeError(error: ErrorInfo?) {
        if (Logger.DEBUG) {
            Log.d(Logger.tag, "onUnsubscribeError")
        }
        appUsageCallback?.onUnsubscribeError(error)
    }

    @Throws(RemoteException::class)
    fun checkPermissions() {
        val msg = messagePreparing.prepareCheckPermissions(
            onPermissions = ::onPermissionsResult,
            onPermissionsError = ::onPermissionError,
            context = context
        )

        // Results arrive asynchronously through onPermissionsResult or onPermissionError, not as a
        // return value.
        connection.binder?.send(msg)
    }

    private fun onPermissionsResult(permissions: HashMap<String, Int>) {
        if (Logger.DEBUG) {
            Log.d(Logger.tag, "onPermissionsResult")
        }
        appUsageCallback?.onPermissionsResult(permissions)
    }

    private fun onPermissionError(error: ErrorInfo?) {
        if (Logger.DEBUG) {
            Log.d(Logger.tag, "onPermissionError")
        }
        appUsageCallback?.onPermissionError(error)
    }

    @Throws(RemoteException::class)
    fun predict(limit: Long = 0L) {
        // Negative limits are sent as 0
        val constrainedLimit = if (limit > 0) limit else 0L
        val msg = messagePreparing.preparePredictMessage(
            limit = constrainedLimit,
            onPredict = ::onPredict,
            onPredictError = ::onPredictError,
            context = context
        )

        if (Logger.DEBUG) {
            Log.d(Logger.tag, "Sending Predict request to App Usage handler")
        }

        connection.binder?.send(msg)
    }

    private fun onPredict(status: AppUsageStatus, predictions: ArrayList<PredictedApp>) {
        if (Logger.DEBUG) {
            Log.d(Logger.tag, "onPredict")
        }
        appUsageCallback?.onPredict(status, predictions)
    }

    private fun onPredictError(error: ErrorInfo?) {
        if (Logger.DEBUG) {
            Log.d(Logger.tag, "onPredictError")
        }
        appUsageCallback?.onPredictError(error)
    }

    @Throws(RemoteException::class)
    fun resetModel() {
        // No reply handlers are attached, so the caller gets no callback about whether the reset
        // succeeded.
        val msg = messagePreparing.prepareResetModelMessage(context)

        if (Logger.DEBUG) {
            Log.d(Logger.tag, "Sending reset App Usage model request to handler")
        }

        connection.binder?.send(msg)
    }

    @Throws(IOException::class)
    fun getStatus(): AiStatus {
        // Reads through the data provider rather than the binder; an IOException from it reaches
        // the caller.
        return dataProvider.getModelStatus(UseCase.APP_USAGE).status
    }

    fun getVersion(): String {
        return dataProvider.getModelVersion(UseCase.APP_USAGE).version
    }

    /**
     * The parameter is a non-null String, so only an empty message leads to the null return; for
     * example "" gives null.
     */
    fun getAppUsagePermissionsIntent(message: String): Intent? {
        if (message.isNullOrEmpty()) {
            return null
        }

        return Intent().apply {
            // The component is set explicitly, so the intent can start only that activity in that
            // package.
            component = ComponentName(
                "com.motorola.aiservices",
                "com.motorola.mya.semantic.ui.screen.RequestPermissionActivity"
            )
            putExtra(
                "extra_request_permission_message",
                message
            )
            // Marks the request as a settings-screen permission, PACKAGE_USAGE_STATS, which is
            // granted through settings rather than a runtime dialog.
            putExtra(
                "extra_setting_permission",
                android.Manifest.permission.PACKAGE_USAGE_STATS
            )
            putExtra(
                "extra_is_setting_permission",
                true
            )
        }
    }

    /**
     * Always returns an intent, with no check of whether the permission is already granted.
     */
    fun getBtPermissionsRequestIntent(): Intent {
        val permissions = arrayOf(
            Manifest.permission.BLUETOOTH_CONNECT,
        ).asList()

        return Intent().apply {
            val myaActivity = "com.motorola.mya.semantic.ui.screen.RequestPermissionActivity"
            component = ComponentName("com.motorola.aiservices", myaActivity)
            // The list is turned back into an array, so the extra is stored as a String array
            // holding the one permission.
            putExtra("extra_permission_list", permissions.toTypedArray())
        }
    }
}
