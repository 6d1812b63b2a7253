// Example of the host program's part for a view-type plug-in (the host program can't be had): it
// creates the plug-in named by its class, hands it a context and a remote channel, and shows its
// view. The channel passes the plug-in's calls to the app that ships the plug-in (its provider at
// [appUri]), and when the app tells of a change under a registered URI, hands the plug-in the
// app's answer to [changedDataMethod]. See README, "Checklist plug-in".
package com.motorola.plugins.host

import android.content.Context
import android.database.ContentObserver
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.motorola.plugin.sdk.annotations.Requires
import com.motorola.plugin.sdk.channel.DataSetChangedRegistry
import com.motorola.plugin.sdk.channel.IRemoteChannel
import com.motorola.plugin.sdk.channel.IRemoteChannelConnectionStatusCallback
import com.motorola.plugins.ViewTypePlugin

class ExampleRemoteChannel(
    private val context: Context,
    private val appUri: Uri,
    private val changedDataMethod: String,
) : IRemoteChannel {
    override val dataSetChangedRegistry = DataSetChangedRegistry()
    private val statusCallbacks = mutableListOf<IRemoteChannelConnectionStatusCallback>()
    private val appObserver = object : ContentObserver(Handler(Looper.getMainLooper())) {
        override fun onChange(selfChange: Boolean, uri: Uri?) {
            dataSetChangedRegistry.notifyChanged(uri ?: appUri, call(changedDataMethod, null))
        }
    }

    init {
        context.contentResolver.registerContentObserver(appUri, true, appObserver)
    }

    override fun call(method: String, extras: Bundle?): Bundle? =
        context.contentResolver.call(appUri, method, null, extras)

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
