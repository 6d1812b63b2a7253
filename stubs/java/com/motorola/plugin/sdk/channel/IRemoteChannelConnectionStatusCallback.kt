// Stand-in for the host program's plug-in SDK (see com/motorola/plugins/ViewTypePlugin.kt).
package com.motorola.plugin.sdk.channel

/** Told when the channel to the plug-in's app was lost and is connected again. */
interface IRemoteChannelConnectionStatusCallback {
    fun onRemoteChannelReconnected()
}
