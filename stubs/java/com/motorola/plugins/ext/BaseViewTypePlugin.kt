// Stand-in for the host program's plug-in SDK (see ViewTypePlugin.kt).
package com.motorola.plugins.ext

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.motorola.plugin.sdk.channel.IRemoteChannel
import com.motorola.plugins.ViewTypePlugin

/** Keeps what the host hands in, and starts activities from the host's context. */
abstract class BaseViewTypePlugin : ViewTypePlugin {
    lateinit var hostContext: Context
    lateinit var pluginContext: Context
    lateinit var remoteChannel: IRemoteChannel

    /** The plug-in's own context, as the host handed it in. */
    val context: Context
        get() = pluginContext

    override fun onCreate(hostContext: Context, pluginContext: Context, remoteChannel: IRemoteChannel) {
        this.hostContext = hostContext
        this.pluginContext = pluginContext
        this.remoteChannel = remoteChannel
    }

    override fun onPluginHidden() {}

    override fun onMultiWindowModeChanged(isInMultiWindowMode: Boolean) {}

    fun startActivity(intent: Intent, options: Bundle?) {
        hostContext.startActivity(intent, options)
    }
}
