package com.motorola.stylus.settings.preference

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.widget.Switch
import com.motorola.stylus.R
import app.floatingmenu.SettingsHostActivity
import p1.c0_2

@SuppressLint("UseSwitchCompatOrMaterialCode")
open class NoteSwitchPreference(context: Context, attrSet: AttributeSet) : NotePreference(context, attrSet) {

    init {
        Q = R.layout.preference_switch_widget
    }

    companion object {
        const val DEFAULT_STATE = 0
    }

    private var checked = false

    final override fun onBindViewHolder(holder: c0_2) {
        super.onBindViewHolder(holder)
        val widget = holder.v(R.id.switchWidget) as Switch
        widget.isChecked = checked
        // Each bind replaces the previous listener, so a recycled switch never writes into another
        // preference.
        widget.setOnCheckedChangeListener { buttonView, isChecked ->
            setChecked(isChecked)
        }
    }

    fun setChecked(newState: Boolean) {
        // The value is persisted before the field is updated, so a refresh triggered by it sees
        // the stored state.
        persistBoolean(newState)
        checked = newState
        // The list is refreshed only while it is attached and not mid-layout; otherwise the new
        // state is kept and shows on the next bind.
        if (isDrawnOnScreen()) {
            notifyChanged()
        }
    }

    // Refreshing is only safe while the settings list is attached and not in a layout pass
    private fun isDrawnOnScreen(): Boolean {
        (context as? SettingsHostActivity)?.settingsFragment?.let { fragment ->
            fragment.listView?.let { listView ->
                return !listView.isComputingLayout
            }
        }
        return false
    }
}
