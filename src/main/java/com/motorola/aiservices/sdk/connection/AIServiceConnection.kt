/*
 * Contract shared by the AIDL and Messenger connections: bind by intent action, publish state
 * through a BehaviorSubject, and expose the binder once connected.
 */
package com.motorola.aiservices.sdk.connection

import android.content.ServiceConnection
import io.reactivex.rxjava3.subjects.BehaviorSubject

interface AIServiceConnection<Binder> : ServiceConnection {

    val state: BehaviorSubject<AIConnectionState>

    var binder: Binder?

    fun bindToService(action: String, shouldLoad: Boolean = false, timeout: Int? = null): Boolean

    fun onBindError()

    fun unbindFromService()
}
