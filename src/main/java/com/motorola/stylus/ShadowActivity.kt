/*
 * Keeps a transient activity alive only long enough to ask the system to dismiss the keyguard. The
 * activity finishes when the dismiss callback fires, or earlier if the stylus reports ATTACHED. In
 * onCreate it resolves the keyguard service and the SettingsProvider2 instance before the first
 * unlock request, because requestUnlock uses the keyguard service. It registers itself as a stylus
 * callback there and removes that callback in onDestroy. Every StylusCallback method except
 * onAttachState does nothing.
 */
package com.motorola.stylus

import android.app.Activity
import android.app.KeyguardManager
import android.content.Intent
import android.os.Bundle
import app.settings.Logger2
import app.stylus.KeyguardDismissHandler
import org.koin.core.context.GlobalContext
import startup.KoinApplicationAccess
import stylus.notification.AttachState
import stylus.notification.BatteryStatus
import stylus.notification.ConnectResult
import stylus.notification.SettingsProvider2
import stylus.notification.StylusCallback
import stylus.notification.StylusMode

class ShadowActivity : Activity(), StylusCallback {
    lateinit var keyguardManager: KeyguardManager
    lateinit var stateListener: SettingsProvider2

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        keyguardManager = getSystemService(KeyguardManager::class.java)
        // Resolved from the global Koin container, so Koin must already be started when the
        // activity is created.
        stateListener = GlobalContext.get().get<SettingsProvider2>()
        stateListener.addCallback(this)
        requestUnlock()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with addCallback in onCreate so the provider does not keep calling a destroyed
        // activity.
        stateListener.removeCallback(this)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A relaunch that is delivered to the existing instance skips onCreate, so the dismiss
        // request is repeated here.
        requestUnlock()
    }

    fun requestUnlock() {
        Logger2.log(TAG, "requestUnlock")
        KoinApplicationAccess.ensureKoin(this)
        // The lambda handed to KeyguardDismissHandler finishes the activity, so the activity does
        // not outlive the dismiss request.
        keyguardManager.requestDismissKeyguard(this, KeyguardDismissHandler(this) {
            finish()
        })
    }

    override fun onAttachState(tid: String, state: AttachState) {
        // isFinishing stops a second finish() when the dismiss handler has already closed the
        // activity.
        if (state == AttachState.ATTACHED && !isFinishing) {
            finish()
        }
    }

    override fun onStylusConnected(
        tid: String,
        paired: Boolean,
        result: ConnectResult
    ) {
    }

    override fun onModeChanged(tid: String, mode: StylusMode) {

    }

    override fun onStatus(tid: String, status: BatteryStatus) {

    }

    override fun onEvent(status: Int, message: String) {
    }

    companion object {
        private const val TAG = "ShadowActivity"
        const val DEFAULT_VALUE = 0
    }
}
