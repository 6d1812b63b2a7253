package com.motorola.stylus.settings.preference

import android.content.ComponentName
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.res.TypedArray
import android.os.Parcelable
import android.util.AttributeSet
import android.view.AbsSavedState
import android.view.View
import android.widget.Checkable
import android.widget.LinearLayout
import android.widget.Switch
import androidx.preference.Preference
import app.floatingmenu.NotificationTimeDialog
import app.settings.AppUtil
import app.settings2.StylusSettingsViewModel
import com.motorola.stylus.R
import og.a0_2
import p1.a_2
import p1.c0_2
import savedstate.SavedState
import shortcut.ActivityShortcut

open class NotificationPreference(context: Context, set: AttributeSet) : Preference(context, set) {
    private val context: Context
    private val packageManager: PackageManager = context.packageManager
    private val clickListener : View.OnClickListener = View.OnClickListener { view -> performClick(view) }
    private val checkedListener : a_2 = a_2(this, 3)
    private var checked : Boolean = false
    private var checkedSet : Boolean = false

    init {
        this.context = context
        P = R.layout.preference_two_target
        Q = R.layout.preference_switch_widget
        if (B) {
            B = false
            notifyChanged()
        }
    }

    final override fun onBindViewHolder(holder: c0_2) {
        super.onBindViewHolder(holder)
        val switch : Switch = holder.v(R.id.switchWidget) as Switch
        syncSwitch(switch)
        switch.setOnClickListener(this.clickListener)
        (holder.v(R.id.start_target)).setOnClickListener(this.clickListener)
        val iconFrame : LinearLayout = holder.v(R.id.icon_frame) as LinearLayout
        if (iconFrame != null) {
            iconFrame.setVisibility(View.VISIBLE)
        }
        iconFrame.setVisibility(View.GONE)
        // Resolves the settings helper from the dependency container
        (a0_2.P().a.d.a(null, StylusSettingsViewModel::class, null) as StylusSettingsViewModel).javaClass
        val key = this.l
        // Only these three keys get an activity icon; other keys leave the icon frame hidden.
        when (key) {
            "screen_editor_stylus_actions_enabled" -> {
                W(this.bindActivityIcon(StylusSettingsViewModel.SCREEN_EDITOR_COMPONENT, iconFrame))
            }
            "moto_note_stylus_actions_enabled" -> {
                W(this.bindActivityIcon(StylusSettingsViewModel.MOTO_NOTE_COMPONENT, iconFrame))
            }
            "coloring_book_stylus_actions_enabled" -> {
                W(this.bindActivityIcon(StylusSettingsViewModel.COLORING_BOOK_COMPONENT, iconFrame))
            }
        }
    }

    public final override fun onGetDefaultValue(a: TypedArray, index: Int): Any? {
        // The XML default falls back to false when the attribute is absent.
        return java.lang.Boolean.valueOf(a.getBoolean(index, false))
    }

    public final override fun onRestoreInstanceState(state: Parcelable) {
        // Only an exact SavedState instance carries a checked flag; any other state goes straight
        // to the base class.
        if (state.javaClass != SavedState::class.java) {
            super.onRestoreInstanceState(state)
            return
        }
        val savedState = state as SavedState
        super.onRestoreInstanceState(savedState.getSuperState())
        this.setChecked(savedState.checked)
    }

    public final override fun onSaveInstanceState(): Parcelable? {
        this.U = true
        val enabledState : AbsSavedState = AbsSavedState.EMPTY_STATE
        // When r is set, only the empty state is returned and the checked flag is not saved.
        if (this.r) {
            return enabledState
        }
        val savedState : SavedState? = SavedState(enabledState)
        savedState!!.checked = this.checked
        return savedState
    }

    public final override fun onSetInitialValue(defaultValue: Any?) {
        var checked = false
        if (defaultValue !== null) {
            checked = defaultValue as Boolean
        }
        // A persisted value wins over the XML default; a missing default counts as false.
        setChecked(getPersistedBoolean(checked))
    }

    public final override fun performClick(v: View) {
        if (v is Switch) {
            this.syncSwitch(v)
        }
        // Tapping the text area opens the settings for this key; the switch itself only resyncs.
        if (v.getId() == R.id.start_target) {
            val key = this.l
            if (key == "settings_loss_reminder") {
                NotificationTimeDialog(this.context).show()
            }
            (a0_2.P().a.d.a(null, StylusSettingsViewModel::class, null) as StylusSettingsViewModel).javaClass
            StylusSettingsViewModel.openSettingsForKey(this.context, key)
        }
    }

    public final override fun shouldDisableDependents(): Boolean {
        // Dependents are disabled whenever this switch is off, in addition to the base rule.
        return !this.checked || super.shouldDisableDependents()
    }

    fun setChecked(value: Boolean) {
        val changed = this.checked != value
        // The first call always persists, even when the value matches the false default, so the
        // stored value is written once at least.
        if (changed || !this.checkedSet) {
            this.checked = value
            this.checkedSet = true
            persistBoolean(value)
            // Dependents and the view are notified only on a real change, which avoids rebinding
            // loops from repeated identical calls.
            if (changed) {
                notifyDependencyChange(shouldDisableDependents())
                notifyChanged()
            }
        }
    }

    /**
     * Returns true when the component exists, even if its icon could not be loaded; the frame is
     * then shown with a null background.
     */
    fun bindActivityIcon(component: ComponentName, iconFrame: LinearLayout): Boolean {
        if (AppUtil.isComponentAvailable(context, component)) {
            val activityShortcut = try {
                val info: ActivityInfo = packageManager.getActivityInfo(component, 0)
                ActivityShortcut(info).loadIcon(context).toDrawable(context)
            } catch (e : PackageManager.NameNotFoundException) {
                e.printStackTrace()
                null
            }
            iconFrame.setVisibility(View.VISIBLE)
            iconFrame.setBackground(activityShortcut)
            return true
        }
        return false
    }

    /**
     * The checked listener is detached while the state is pushed into the switch, so setting it
     * programmatically does not fire the listener again.
     */
    fun syncSwitch(view: View?) {
        val realSwitch = view is Switch
        if (realSwitch) {
            (view as Switch).setOnCheckedChangeListener(null)
        }
        if (view is Checkable) {
            (view as Checkable).setChecked(this.checked)
        }
        if (realSwitch) {
            (view as Switch).setOnCheckedChangeListener(this.checkedListener)
        }
    }
}
