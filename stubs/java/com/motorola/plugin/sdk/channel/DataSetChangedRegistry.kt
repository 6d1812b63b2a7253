// Stand-in for the host program's plug-in SDK (see com/motorola/plugins/ViewTypePlugin.kt).
package com.motorola.plugin.sdk.channel

import android.net.Uri
import android.os.Bundle

/** Callbacks by content URI; the channel calls [notifyChanged] when the app reports a change. */
class DataSetChangedRegistry {
    private val callbacks = LinkedHashMap<Uri, MutableList<IDataSetChangedCallback>>()

    fun register(callback: IDataSetChangedCallback, uri: Uri) {
        callbacks.getOrPut(uri) { mutableListOf() }.add(callback)
    }

    fun unregister(callback: IDataSetChangedCallback, uri: Uri) {
        callbacks[uri]?.remove(callback)
    }

    fun notifyChanged(uri: Uri, bundle: Bundle?) {
        callbacks[uri]?.toList()?.forEach { it.onDataSetChanged(listOf(uri), bundle) }
    }
}
