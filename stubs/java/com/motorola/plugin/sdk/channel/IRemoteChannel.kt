// Stand-in for the host program's plug-in SDK (see com/motorola/plugins/ViewTypePlugin.kt).
package com.motorola.plugin.sdk.channel

import android.os.Bundle

/**
 * The host's channel from a plug-in to the app that ships it: a call by method name with a
 * bundle, answered by the app, and the registry of data-change callbacks.
 */
interface IRemoteChannel {
    val dataSetChangedRegistry: DataSetChangedRegistry

    fun call(method: String, extras: Bundle?): Bundle?

    fun subscribeConnectStatus(callback: IRemoteChannelConnectionStatusCallback)

    fun unsubscribeConnectStatus(callback: IRemoteChannelConnectionStatusCallback)
}
