// Example of the host program's part for a view-type plug-in (the host program can't be had): it
// creates the plug-in named by its class, hands it a context and a remote channel, and shows its
// view. The channel answers the plug-in's calls with [answer], the way the host passes them to the
// app that ships the plug-in. See README, "Checklist plug-in".
package com.motorola.plugins.host

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.motorola.plugin.sdk.annotations.Requires
import com.motorola.plugin.sdk.channel.DataSetChangedRegistry
import com.motorola.plugin.sdk.channel.IRemoteChannel
import com.motorola.plugin.sdk.channel.IRemoteChannelConnectionStatusCallback
import com.motorola.plugins.ViewTypePlugin

class ExampleRemoteChannel(private val answer: (String, Bundle?) -> Bundle?) : IRemoteChannel {
    override val dataSetChangedRegistry = DataSetChangedRegistry()
    private val statusCallbacks = mutableListOf<IRemoteChannelConnectionStatusCallback>()

    override fun call(method: String, extras: Bundle?): Bundle? = answer(method, extras)

    override fun subscribeConnectStatus(callback: IRemoteChannelConnectionStatusCallback) {
        statusCallbacks += callback
    }

    override fun unsubscribeConnectStatus(callback: IRemoteChannelConnectionStatusCallback) {
        statusCallbacks -= callback
    }
}

class ExamplePluginHost(private val context: Context, private val channel: IRemoteChannel) {
    lateinit var plugin: ViewTypePlugin

    /** Loads the plug-in class, which must declare the plug-in interface it serves, and shows it. */
    fun show(pluginClassName: String, container: ViewGroup): View {
        val pluginClass = Class.forName(pluginClassName)
        val requires = pluginClass.getAnnotation(Requires::class.java)
            ?: error("$pluginClassName declares no @Requires")
        check(requires.target.java.isAssignableFrom(pluginClass)) { "$pluginClassName is no ${requires.target}" }
        plugin = pluginClass.getDeclaredConstructor().newInstance() as ViewTypePlugin
        plugin.onCreate(context, context, channel)
        val view = plugin.onCreateView(LayoutInflater.from(context), container, null)
        container.addView(view)
        plugin.onViewCreated(view, null)
        return view
    }

    fun destroy() {
        plugin.onPluginHidden()
        plugin.onDestroy()
    }
}
