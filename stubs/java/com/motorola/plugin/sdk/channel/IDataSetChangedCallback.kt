// Stand-in for the host program's plug-in SDK (see com/motorola/plugins/ViewTypePlugin.kt).
package com.motorola.plugin.sdk.channel

import android.net.Uri
import android.os.Bundle

/** Told when the data under a registered content URI changed, with the data the remote sent. */
interface IDataSetChangedCallback {
    fun onDataSetChanged(uris: List<Uri>, bundle: Bundle?)
}
