package com.motorola.stylus.settings.preference

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import androidx.preference.PreferenceViewHolder
import com.bumptech.glide.startActivitiesSafely

/**
 * The stylus settings' "record where the stylus was last removed" switch. Its summary gives the
 * time and place of the last removal (the settings page sets it); a tap on the row toggles it as
 * a switch row does, and while a place is known a tap on the summary shows it on a map.
 */
class LastRemovalPreference(context: Context, attrs: AttributeSet) : NoteSwitchPreference(context, attrs) {
    var hasLocation = false
    var latitude = 0.0
    var longitude = 0.0
    var boundView: View? = null

    val prefContext: Context
        get() = context

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        boundView = holder.itemView
        holder.findViewById(android.R.id.summary)?.apply {
            setOnClickListener { showOnMap() }
            // Clickability is fixed at binding, so a later change of hasLocation takes effect only
            // when the row is bound again. showOnMap checks hasLocation once more.
            isClickable = hasLocation
        }
    }

    private fun showOnMap() {
        if (hasLocation) {
            // The point is both position and query. For example, latitude 48.5 and longitude 2.25
            // give "geo:48.5,2.25?q=48.5,2.25".
            startActivitiesSafely(context, null, true, Intent(Intent.ACTION_VIEW, Uri.parse("geo:$latitude,$longitude?q=$latitude,$longitude")))
        }
    }
}
