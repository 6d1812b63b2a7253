package com.motorola.stylus.settings.preference

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.widget.Switch
import com.motorola.stylus.R
import androidx.preference.PreferenceViewHolder
import app.floatingmenu.SettingsHostActivity

@SuppressLint("UseSwitchCompatOrMaterialCode")
open class NoteSwitchPreference(context: Context, attrSet: AttributeSet) : NotePreference(context, attrSet) {

    init {
        widgetLayoutResource = R.layout.preference_switch_widget
    }

    companion object {
        const val DEFAULT_STATE = 0
    }

    @JvmField
    var checked = false

    var isChecked: Boolean
        get() = checked
        @JvmName("setCheckedState")
        set(value) = setChecked(value)

    // a switch that its dependency turned off (shown disabled)
    var disabled = false

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        val widget = holder.findViewById(R.id.switchWidget) as Switch
        widget.setOnCheckedChangeListener(null)
        widget.isChecked = checked
        // Each bind replaces the previous listener, so a recycled switch never writes into another
        // preference.
        widget.setOnCheckedChangeListener { buttonView, isChecked ->
            setChecked(isChecked)
        }
    }

    // the stored state (else the XML's default) is the one shown, as setChecked stores it
    override fun onGetDefaultValue(a: TypedArray, index: Int): Any = a.getBoolean(index, false)

    override fun onSetInitialValue(defaultValue: Any?) {
        checked = getPersistedBoolean(defaultValue as? Boolean ?: false)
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

    override fun shouldDisableDependents(): Boolean = disabled || super.shouldDisableDependents()

    /** Tells the preferences that depend on this one of its [disabled] state. */
    fun notifyDependencyChanged() = notifyDependencyChange(shouldDisableDependents())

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
