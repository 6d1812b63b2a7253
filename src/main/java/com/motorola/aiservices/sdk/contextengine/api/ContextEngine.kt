package com.motorola.aiservices.sdk.contextengine.api

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.RemoteException
import android.util.Log
import com.motorola.aiservices.contextengine.common.ContextRule
import com.motorola.aiservices.contextengine.common.DeviceSetting
import com.motorola.aiservices.contextengine.common.PlacesObject
import com.motorola.aiservices.contextengine.common.Status
import com.motorola.aiservices.sdk.connection.AIConnectionState
import com.motorola.aiservices.sdk.connection.AiServiceConnectionMessengerImpl
import com.motorola.aiservices.sdk.contextengine.callback.ContextEngineCallback
import com.motorola.aiservices.sdk.contextengine.messaging.ContextEngineMessagePreparing
import com.motorola.aiservices.sdk.core.log.Logger
import com.motorola.aiservices.sdk.model.UseCase
import io.reactivex.rxjava3.disposables.Disposable
import java.util.ArrayList
import io.reactivex.rxjava3.internal.functions.Functions
import io.reactivex.rxjava3.internal.observers.LambdaObserver

/**
 * Client for the context engine service. Each request is sent as a message to the bound service
 * and its reply is routed back through the callback given to bindToService; replies arriving with
 * no callback set are dropped.
 */
class ContextEngine(private val context: Context) {

    private var connectObservable: Disposable? = null
    private var contextEngineCallback: ContextEngineCallback? = null

    private val connection = AiServiceConnectionMessengerImpl(context)
    private val messagePreparing = ContextEngineMessagePreparing()

    /**
     * Bind to the context service.
     * @param callback Callback to receive responses from the context service
     */
    fun bindToService(callback: ContextEngineCallback) {
        // Stored before binding so results from any later request reach this callback; a later
        // bind replaces it for all pending and future results.
        contextEngineCallback = callback
        connection.bindToService(UseCase.CONTEXT_ENGINE.intent)
        val state = connection.state
        // Observer forwarding connection state updates to the callback
        val stateObserver = LambdaObserver(
            { bindState: AIConnectionState ->
                callback.onBindResult(bindState)
            }, { error: Throwable ->
                Log.w(Logger.tag, "Exception on bind state update: " + error.message)
            }, Functions.EMPTY_ACTION, Functions.emptyConsumer())
        // Connection state is observed only after the bind request is issued; a later call to
        // bindToService replaces connectObservable without disposing the earlier observer.
        state.subscribe(stateObserver)
        connectObservable = stateObserver
    }

    /**
     * Unbind from the context service.
     */
    fun unbindFromService() {
        // DISCONNECTED is reported here directly rather than waiting for the connection state
        // stream, so the callback hears it even if the observer is disposed first.
        contextEngineCallback?.onBindResult(AIConnectionState.DISCONNECTED)
        connection.unbindFromService()
        // Disposing the state observer after unbinding means the DISCONNECTED state reported above
        // is the last bind result the callback sees from this instance.
        connectObservable?.dispose()
    }

    /**
     * internal callback for subscribe result
     * @param result - result of the call
     */
    private fun onSubscribeResult(result: Status) {
        if (Logger.DEBUG) Log.d(Logger.tag, "onResult")
        contextEngineCallback?.onSubscribeContextResult(result)
    }

    /**
     * Subscribe to a context predicate
     * @param contextRule The context to subscribe to
     * @param clientId The id of the subscribing client.
     */
    @Throws(RemoteException::class)
    fun subscribeContext(contextRule: ContextRule, clientId: String) {
        val subscribeMessage =
            messagePreparing.prepareSubscribeMessage(contextRule.build(), clientId) { result ->
                onSubscribeResult(result)
            }
        // The send is skipped silently when no binder is connected, so no result callback fires;
        // callers must wait for a CONNECTED bind result before subscribing.
        connection.binder?.send(subscribeMessage)
    }

    /**
     * internal callback for unsubscribe result
     * @param result - result of the call
     */
    private fun onUnsubscribeResult(result: Status) {
        if (Logger.DEBUG) Log.d(Logger.tag, "onResult")
        contextEngineCallback?.onUnsubscribeContextResult(result)
    }

    /**
     * Unsubscribe from a context predicate
     * @param contextId The id of the context to unsubscribe from
     * @param clientId The id of the unsubscribing client.
     */
    @Throws(RemoteException::class)
    fun unsubscribeContext(contextId: String, clientId: String) {
        val unsubscribeMessage = messagePreparing.prepareUnsubscribeMessage(
            contextId, clientId
        ) { result ->
            onUnsubscribeResult(result)
        }
        connection.binder?.send(unsubscribeMessage)
    }

    /**
     * Requests the list of supported contexts; the answer arrives through onGetSupportedContexts,
     * and nothing is sent or returned while unbound.
     */
    @Throws(RemoteException::class)
    fun getSupportedContexts() {
        val getSupportedContextsMessage =
            messagePreparing.prepareGetSupportedContexts { result -> onGetSupportedContexts(result) }
        connection.binder?.send(getSupportedContextsMessage)
    }

    /**
     * Callback for get supported contexts.
     * @param supportedContexts A list of strings for all supported contexts.
     */
    private fun onGetSupportedContexts(supportedContexts: ArrayList<String>) {
        if (Logger.DEBUG) Log.d(Logger.tag, "onGetSupportedContexts")
        contextEngineCallback?.onGetSupportedContexts(supportedContexts)
    }

    /**
     * Requests the list of supported predicates; the answer arrives through
     * onGetSupportedPredicates.
     */
    @Throws(RemoteException::class)
    fun getSupportedPredicates() {
        val getSupportedPredicatesMessage =
        messagePreparing.prepareGetSupportedPredicates { result -> onGetSupportedPredicates(result) }
        connection.binder?.send(getSupportedPredicatesMessage)
    }

    /**
     * Callback for get supported predicates.
     * @param supportedPredicates A list of strings for all supported predicates.
     */
    private fun onGetSupportedPredicates(supportedPredicates: ArrayList<String>) {
        if (Logger.DEBUG) Log.d(Logger.tag, "onGetSupportedPredicates")
        contextEngineCallback?.onGetSupportedPredicates(supportedPredicates)
    }

    /**
     * Asks the service to check the given permissions; results come back as a list of integers
     * through onPermissionResult.
     */
    @Throws(RemoteException::class)
    fun checkPermissions(permissions: ArrayList<String>) {
        val checkPermissionRequest =
            messagePreparing.prepareCheckPermissions(permissions) { permissionResult ->
                onPermissionResult(permissionResult)
            }
        connection.binder?.send(checkPermissionRequest)
    }

    /**
     * Callback for check permissions.
     * @param permissionResult The permission check results returned by the service.
     */
    private fun onPermissionResult(permissionResult: ArrayList<Int>) {
        if (Logger.DEBUG) Log.d(Logger.tag, "onPermissionResult")
        contextEngineCallback?.onPermissionResult(permissionResult)
    }

    /**
     * Queries the given device settings; the service answers with a Bundle passed to
     * onDeviceSettingsQueryResult.
     */
    @Throws(RemoteException::class)
    fun getDeviceSettings(deviceSettings: ArrayList<DeviceSetting>) {
        val aiMessage = messagePreparing.prepareDeviceSettingsQuery(deviceSettings) { response ->
            onDeviceSettingsQueryResult(response)
        }
        connection.binder?.send(aiMessage)
    }

    private fun onDeviceSettingsQueryResult(result: Bundle) {
        if (Logger.DEBUG) Log.d(Logger.tag, "onDeviceSettingsQueryResult")
        contextEngineCallback?.onDeviceSettingsQueryResult(result)
    }

    /**
     * Asks the service to grant access to the given URIs; the Status arrives through
     * onGrantUriPermissionResult.
     */
    @Throws(RemoteException::class)
    fun grantUriPermission(uris: ArrayList<Uri>) {
        val grantUriPermissionMessage =
            messagePreparing.prepareGrantUriPermission(uris) { result -> onGrantUriPermissionResult(result) }
        connection.binder?.send(grantUriPermissionMessage)
    }

    private fun onGrantUriPermissionResult(result: Status) {
        if (Logger.DEBUG) Log.d(Logger.tag, "onGrantUriPermissionResult")
        contextEngineCallback?.onGrantUriPermissionResult(result)
    }

    /**
     * Requests learnt locations; the answer arrives as a list of PlacesObject through
     * onGetLearntLocationsResult.
     */
    @Throws(RemoteException::class)
    fun getLearntLocations() {
        val getLearntLocationsMessage =
            messagePreparing.prepareGetLearntLocations(onResult = { learntLocation ->
                onGetLearntLocationsResult(
                    learntLocation
                )
            })
        connection.binder?.send(getLearntLocationsMessage)
    }

    private fun onGetLearntLocationsResult(learntLocations: ArrayList<PlacesObject>) {
        if (Logger.DEBUG) Log.d(Logger.tag, "onGetLearntLocationsResult")
        contextEngineCallback?.onGetLearntLocationsResult(learntLocations)
    }

    /**
     * Helper method to return the intent to request permission
     *
     * permissions - permissions array that need to be checked
     */
    fun getPermissionsRequestIntent(permissions: Array<String>): Intent? {
        // An empty permission list yields null instead of an intent that would ask for nothing.
        if (permissions.isEmpty()) {
            return null
        }

        val intent = Intent().apply {
            // Each intent opens the service package's permission activity explicitly by component,
            // so the extras below are read only by that activity.
            component = ComponentName(PACKAGE_NAME, REQ_PERMISSION_ACTIVITY)
            putExtra(EXTRA_PERMISSION_LIST, permissions)
        }
        return intent
    }

    /**
     * Helper method to return the intent to request background location permission
     *
     * textMessage - non-empty message for the request; an empty one yields null
     */
    fun getBackgroundLocAccessIntent(textMessage: String): Intent? {
        if (textMessage.isEmpty()) {
            return null
        }
        val intent = Intent().apply {
            component = ComponentName(PACKAGE_NAME, REQ_PERMISSION_ACTIVITY)
            putExtra(EXTRA_REQUEST_PERMISSION_MESSAGE, textMessage)
            // The boolean flag tells the activity to request background location rather than a
            // list of runtime permissions.
            putExtra(EXTRA_BACKGROUND_LOC_PERMISSION, true)
        }
        return intent
    }

    /**
     * Helper method to return the intent to request app usage permission
     *
     * textMessage - non-empty message for the request; an empty one yields null
     */
    fun getAppUsagePermissionsIntent(textMessage: String): Intent? {
        if (textMessage.isEmpty()) {
            return null
        }

        val intent = Intent().apply {
            component = ComponentName(PACKAGE_NAME, REQ_PERMISSION_ACTIVITY)
            putExtra(EXTRA_REQUEST_PERMISSION_MESSAGE, textMessage)
            // Usage access is a settings permission rather than a runtime one, so its name goes in
            // a separate extra flagged by EXTRA_IS_SETTING_PERMISSION.
            putExtra(EXTRA_SETTING_PERMISSION, "android.permission.PACKAGE_USAGE_STATS")
            putExtra(EXTRA_IS_SETTING_PERMISSION, true)
        }
        return intent
    }

    companion object {
        /**
         * These names must match the component and extra keys the service's permission activity
         * reads; changing one breaks that hand-off.
         */
        const val PACKAGE_NAME = "com.motorola.aiservices"
        const val REQ_PERMISSION_ACTIVITY =
            "com.motorola.mya.semantic.ui.screen.RequestPermissionActivity"
        const val EXTRA_PERMISSION_LIST = "extra_permission_list"
        const val EXTRA_REQUEST_PERMISSION_MESSAGE =
            "extra_request_permission_message"
        const val EXTRA_BACKGROUND_LOC_PERMISSION =
            "extra_is_background_location_permission"
        const val EXTRA_IS_SETTING_PERMISSION = "extra_is_setting_permission"
        const val EXTRA_SETTING_PERMISSION =
            "extra_setting_permission"
    }
}
