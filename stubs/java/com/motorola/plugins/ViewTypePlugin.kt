// Stand-in for the plug-in SDK of the host program that loads this app's plug-ins (the SDK can't
// be had): only the members the checklist plug-in calls. See README, "Checklist plug-in".
package com.motorola.plugins

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.motorola.plugin.sdk.channel.IRemoteChannel

/** A plug-in that the host shows as one view; the host calls these in its lifecycle order. */
interface ViewTypePlugin {
    fun onCreate(hostContext: Context, pluginContext: Context, remoteChannel: IRemoteChannel)

    fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View

    fun onViewCreated(view: View, savedInstanceState: Bundle?)

    fun onPluginHidden()

    fun onRequestRefresh(configChanged: Boolean, callback: OnRefreshCallback)

    fun onMultiWindowModeChanged(isInMultiWindowMode: Boolean)

    fun onDestroy()

    /** Handed in with a refresh request. */
    interface OnRefreshCallback
}
