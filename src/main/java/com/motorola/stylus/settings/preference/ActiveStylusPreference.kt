/*
 * Shows the active stylus status header by registering as a StylusCallback with SettingsProvider2.
 * Each callback stores its piece of state (connection, battery level, charge status or attach
 * state) in a field and calls updateState. updateState logs the whole state and derives the status
 * text and the StylusChargeView arguments from it. Registration happens in onAttached and again on
 * every bind. The view fields are reassigned on each bind, so updates go to the most recently
 * bound row.
 */
package com.motorola.stylus.settings.preference

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.preference.PreferenceViewHolder
import app.ui.clicks2.ActionClickListener
import com.motorola.stylus.R
import com.motorola.stylus.settings.widget.StylusChargeView
import common.notifyCallback
import org.koin.core.context.GlobalContext
import kotlin.properties.Delegates
import stylus.notification.AttachState
import stylus.notification.BatteryStatus
import stylus.notification.ConnectResult
import stylus.notification.ContextProvider
import stylus.notification.SettingsProvider2
import stylus.notification.StylusCallback
import stylus.notification.StylusMode
import app.settings.Logger2

class ActiveStylusPreference : NotePreference, StylusCallback {

    constructor(
        context: Context,
        attrs: AttributeSet
            ) : super(context, attrs) {
        // Uses the stylus header layout instead of the one from the preference style.
        layoutResource = R.layout.layout_stylus_settings_header
    }

    private lateinit var stylusChargeView: StylusChargeView
    private lateinit var activeStylusInfo: TextView
    private var attached = false
    private var connected = false
    /**
     * Holds -1 until the first positive level arrives in onEvent.
     */
    private var battery = -1

    private var fullyCharged = false


    /**
     * Changing the value calls updateState by itself; assigning the same value does nothing.
     */
    private var inCharging by Delegates.observable(false) { property, oldValue, newValue ->
        if (oldValue != newValue) {
            updateState("onChargeChanged");
        }
    }

    private var chargeState = BatteryStatus.UNKNOWN

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        val view = holder.itemView
        // Views are looked up on each bind; updateState does nothing until the first bind.
        stylusChargeView = view.findViewById(R.id.stylus_charge_view)
        activeStylusInfo = view.findViewById(R.id.tv_active_info)
        view.findViewById<TextView>(R.id.tv_charge_guide).setOnClickListener(
            ActionClickListener(view, 20, this)
        )

        val moteSettings = GlobalContext.get().get<SettingsProvider2>()
        moteSettings.registerStylusCallback(this)
        val settings = GlobalContext.get().get<SettingsProvider2>()
        notifyCallback(settings, this)
    }

    override fun onAttached() {
        super.onAttached()
        val moteSettings = GlobalContext.get().get<SettingsProvider2>()
        moteSettings.registerStylusCallback(this)
    }

    override fun onStylusConnected(tag: String, connected: Boolean, result: ConnectResult) {
        this.connected = connected
        this.updateState("onConnectChanged")
    }

    override fun onEvent(levelStatus: Int, tag: String) {
        // Non-positive levels keep the last known battery value
        if (levelStatus > 0) {
            battery = levelStatus
        }

        // Only a level of exactly 100 counts as fully charged. A 0 or negative level clears the
        // flag, while battery keeps its previous value.
        fullyCharged = levelStatus == 100
        updateState("onBatteryChanged")
    }

    fun updateState(method: String) {
        if (!::activeStylusInfo.isInitialized) return
        val state = StringBuilder()
        state.append("[")
        state.append(method);
        Logger2.log(
            TAG, state.append("()] ").append(" attached = ")
                .append(attached)
                .append(", connected = ")
                .append(connected)
                .append(", inCharging = ")
                .append(inCharging)
                .append(", chargeState = ")
                .append(chargeState)
                .append(",battery = ")
                .append(battery)
                .append(", lowBattery = false")
                .append(", fullyCharged = ")
                .append(fullyCharged)
                .toString()
        )
        // Connected shows the connected text, or in-charging when charging, with the live level.
        // Not connected but charging shows fully charged or in-charging only if attached.
        // Everything else shows disconnected with a level of 0. For example, attached, not
        // connected, charging and level 100 gives fully charged and setChargeState(100, false,
        // true).
        if (connected) {
            setActiveInfo(R.string.active_pen_connected)
            if (inCharging) {
                // Replaces the connected text set just above while charging.
                setActiveInfo(R.string.active_pen_in_charging)
                stylusChargeView.setChargeState(battery, true, true)
            } else {
                stylusChargeView.setChargeState(battery, true, false)
            }
        } else if (inCharging) {
            if (attached) {
                setActiveInfo(if (fullyCharged) R.string.active_pen_fully_charged else R.string.active_pen_in_charging)
                stylusChargeView.setChargeState(battery, false, inCharging)
            } else {
                setActiveInfo(R.string.active_pen_disconnected)
                stylusChargeView.setChargeState(0, false, false)
            }

        } else {
            setActiveInfo(R.string.active_pen_disconnected)
            stylusChargeView.setChargeState(0, false, false)
        }
    }

    override fun onModeChanged(tag: String, stylusMode: StylusMode) {
        ;
    }

    override fun onStatus(tag: String, batteryStatus: BatteryStatus) {
        val inCharging = batteryStatus == BatteryStatus.CHARGING
        // If the charging flag flips, the delegate's updateState runs here before chargeState is
        // assigned. The explicit call below then runs with both values updated.
        this.inCharging = inCharging; chargeState = batteryStatus
        updateState("onChargeChanged");
        // Any of the four EXCEPTION_ statuses shows the charging error on every such report, not
        // only when the status changes.
        if (chargeState == BatteryStatus.EXCEPTION_OCP || chargeState == BatteryStatus.EXCEPTION_OTP
            || chargeState == BatteryStatus.EXCEPTION_OVP || chargeState == BatteryStatus.EXCEPTION_UVP) {
            val contextProvider = GlobalContext.get().get<ContextProvider>()
            contextProvider.chargeErrorHandler.showChargingError()
        }
    }

    override fun onAttachState(tag: String, attachState: AttachState) {
        // Every state other than ATTACHED counts as detached.
        attached = attachState == AttachState.ATTACHED
        this.updateState("onAttachChanged")
    }

    private fun setActiveInfo(textId: Int) {
        activeStylusInfo.setText(textId)
    }

    companion object {
        private val TAG = "ActiveStylusPreference"
    }
}
