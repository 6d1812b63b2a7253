/*
 * A two-target preference row where tapping the text area opens the settings screen for this
 * preference's key, while the switch holds a persisted boolean. onBindViewHolder sends taps on
 * both targets to performClick and syncs the switch through syncSwitch. For three known keys it
 * shows the target activity's icon, and it hides the row when that component is unavailable.
 * setChecked is the one path that stores the state: it persists it and, on a real change, notifies
 * dependents and redraws. When the preference is not persistent, SavedState carries the checked
 * flag across instance-state saves.
 */
package com.motorola.stylus.settings.preference

import android.content.ComponentName
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.res.TypedArray
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.view.View
import android.widget.Checkable
import android.widget.LinearLayout
import android.widget.Switch
import androidx.preference.Preference
import app.floatingmenu.NotificationTimeDialog
import app.settings.AppUtil
import app.settings2.StylusSettingsViewModel
import com.motorola.stylus.R
import org.koin.core.context.GlobalContext
import android.widget.CompoundButton
import androidx.preference.PreferenceViewHolder
import shortcut.ActivityShortcut

open class NotificationPreference(context: Context, set: AttributeSet) : Preference(context, set) {
    private val context: Context
    private val packageManager: PackageManager = context.packageManager
    /**
     * One listener serves both the switch and the start target, so performClick tells the two
     * apart by the view it receives.
     */
    private val clickListener : View.OnClickListener = View.OnClickListener { view -> performClick(view) }
    // a tap on the switch: the change listener hears of it first, and a refused change is undone
    private val checkedListener = CompoundButton.OnCheckedChangeListener { button, isChecked ->
        if (callChangeListener(isChecked)) setChecked(isChecked) else button.isChecked = !isChecked
    }
    private var checked : Boolean = false
    /**
     * Stays false until setChecked first runs, so the first call persists the value even when it
     * equals the initial false.
     */
    private var checkedSet : Boolean = false

    init {
        this.context = context
        layoutResource = R.layout.preference_two_target
        widgetLayoutResource = R.layout.preference_switch_widget
        isIconSpaceReserved = false
    }

    final override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        val switch : Switch = holder.findViewById(R.id.switchWidget) as Switch
        // Binding sets the switch to the stored state without firing checkedListener, because
        // syncSwitch detaches the listener first.
        syncSwitch(switch)
        switch.setOnClickListener(this.clickListener)
        (holder.findViewById(R.id.start_target)).setOnClickListener(this.clickListener)
        val iconFrame : LinearLayout = holder.findViewById(R.id.icon_frame) as LinearLayout
        if (iconFrame != null) {
            iconFrame.setVisibility(View.VISIBLE)
        }
        iconFrame.setVisibility(View.GONE)
        // Resolves the settings helper from the dependency container
        GlobalContext.get().get<StylusSettingsViewModel>().javaClass
        // Only these three keys get an icon; for any other key the row's visibility is left as it
        // is.
        val key = this.key
        when (key) {
            "screen_editor_stylus_actions_enabled" -> {
                // bindActivityIcon returns false when the component is unavailable, and that
                // result hides the row.
                isVisible = this.bindActivityIcon(StylusSettingsViewModel.SCREEN_EDITOR_COMPONENT, iconFrame)
            }
            "moto_note_stylus_actions_enabled" -> {
                isVisible = this.bindActivityIcon(StylusSettingsViewModel.MOTO_NOTE_COMPONENT, iconFrame)
            }
            "coloring_book_stylus_actions_enabled" -> {
                isVisible = this.bindActivityIcon(StylusSettingsViewModel.COLORING_BOOK_COMPONENT, iconFrame)
            }
        }
    }

    public final override fun onGetDefaultValue(a: TypedArray, index: Int): Any? {
        return java.lang.Boolean.valueOf(a.getBoolean(index, false))
    }

    public final override fun onRestoreInstanceState(state: Parcelable?) {
        // The class is compared exactly, so null or any other state goes to the base class
        // untouched. This matches onSaveInstanceState, which returns only the base state for
        // persistent preferences.
        if (state?.javaClass != SavedState::class.java) {
            super.onRestoreInstanceState(state)
            return
        }
        val savedState = state as SavedState
        super.onRestoreInstanceState(savedState.superState)
        // Restoring goes through setChecked, so the value is persisted and dependents are told of
        // any change.
        this.setChecked(savedState.checked)
    }

    public final override fun onSaveInstanceState(): Parcelable? {
        val enabledState = super.onSaveInstanceState()
        // A persistent preference keeps its state in its preferences: only the base state is saved.
        if (this.isPersistent) {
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
        // A stored value wins over the XML default: with default true and nothing stored the
        // switch starts on, but a stored false keeps it off.
        setChecked(getPersistedBoolean(checked))
    }

    public final override fun performClick(v: View) {
        if (v is Switch) {
            // A tap on the switch has already passed through checkedListener by the time its click
            // arrives, so this re-applies the resulting stored state to the switch.
            this.syncSwitch(v)
        }
        if (v.getId() == R.id.start_target) {
            val key = this.key
            // This key shows the time dialog and still opens the settings screen for the key
            // below.
            if (key == "settings_loss_reminder") {
                NotificationTimeDialog(this.context).show()
            }
            GlobalContext.get().get<StylusSettingsViewModel>().javaClass
            StylusSettingsViewModel.openSettingsForKey(this.context, key)
        }
    }

    public final override fun shouldDisableDependents(): Boolean {
        // Dependents are disabled while this switch is off.
        return !this.checked || super.shouldDisableDependents()
    }

    /**
     * From a fresh state, setChecked(false) only persists false, while a later setChecked(true)
     * persists it and then notifies dependents and redraws the row.
     */
    fun setChecked(value: Boolean) {
        val changed = this.checked != value
        if (changed || !this.checkedSet) {
            this.checked = value
            this.checkedSet = true
            persistBoolean(value)
            if (changed) {
                notifyDependencyChange(shouldDisableDependents())
                notifyChanged()
            }
        }
    }

    /**
     * The icon becomes the frame's background. If the activity lookup throws, the background is
     * cleared, but the frame is still shown and true is returned.
     */
    fun bindActivityIcon(component: ComponentName, iconFrame: LinearLayout): Boolean {
        if (AppUtil.isComponentAvailable(context, component)) {
            val activityShortcut = try {
                val info: ActivityInfo = packageManager.getActivityInfo(component, 0)
                ActivityShortcut(info).loadIcon(context)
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
     * The order is to detach the listener, set the state and reattach it. A Checkable that is not
     * a Switch only gets the state.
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

/** The checked state of a NotificationPreference that keeps no preference of its own. */
class SavedState : Preference.BaseSavedState {
    var checked = false

    constructor(superState: Parcelable?) : super(superState)

    /**
     * Reads the checked flag after the base state, in the same order that writeToParcel writes it:
     * 1 means checked, and any other int means unchecked.
     */
    constructor(source: Parcel) : super(source) {
        checked = source.readInt() == 1
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeInt(if (checked) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SavedState> {
            override fun createFromParcel(source: Parcel) = SavedState(source)
            override fun newArray(size: Int) = arrayOfNulls<SavedState>(size)
        }
    }
}
