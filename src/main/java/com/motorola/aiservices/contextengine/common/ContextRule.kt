/*
 * Builds a boolean rule expression as text out of context values, and can be passed on as a
 * Parcelable or through Java serialization. Each Contexts value becomes a fixed token through a
 * chain of mapping methods. The tokens are kept in operands together with one operator code. The
 * companion factories and the constructors set the first operands. The instance methods and,
 * orOperator and not then fold the whole current rule into one string through build, and combine
 * it with the new operand and operator; they change and return the same object, so chained calls
 * mutate the receiver.
 */
package com.motorola.aiservices.contextengine.common

import android.os.Parcelable
import java.io.Serializable
import java.security.InvalidParameterException
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

@Parcelize
class ContextRule(
    private val contexts: ArrayList<Contexts>,
    private var operator: Int
) : Parcelable, Serializable {
    /**
     * Left out of parcels; init fills it from contexts, and the secondary constructors and
     * composition methods then reshape it.
     */
    @IgnoredOnParcel
    private var operands = ArrayList<String>()

    companion object {
        // INVALID means no operator: a single operand is returned as it is, and several operands
        // are joined with no separator.
        private const val INVALID = -1
        private const val AND = 0
        private const val OR = 1
        private const val NOT = 2
        private const val serialVersionUID = 123L

        private const val TIME_CHANGED = "time_changed"
        private const val DRIVING = "driving"
        private const val PERIODIC_APP_USAGE = "periodic_app_usage"
        // Throws InvalidParameterException for fewer than two contexts; [WALKING, AT_HOME] builds
        // "(walking&&at_home)".
        fun and(contexts: ArrayList<Contexts>): ContextRule {
            if (contexts.size < 2) {
                throw InvalidParameterException("Require 2 or more Context parameters")
            }
            return ContextRule(contexts, AND)
        }

        fun orOperator(contexts: ArrayList<Contexts>): ContextRule {
            if (contexts.size < 2) {
                throw InvalidParameterException("Require 2 or more Context parameters")
            }
            return ContextRule(contexts, OR)
        }

        // The single-context constructor leaves one token, and the operator is then switched to
        // NOT, so not(STILL) builds "(!still)".
        fun not(context: Contexts): ContextRule {
            val contextRule = ContextRule(context)
            contextRule.operator = NOT
            return contextRule
        }
    }

    /**
     * Runs after operands is initialised because declarations run in order; a context with no
     * mapping adds an empty-string token.
     */
    init {
        for (context in this.contexts) {
            operands.add(getContextMapping(context))
        }
    }

    /**
     * Takes an already built rule string as the only operand, with no operator, so build returns
     * it unchanged.
     */
    constructor(contextRuleStr: String) : this(ArrayList(), INVALID) {
        operands.add(contextRuleStr)
    }

    constructor(context: Contexts) : this(arrayListOf(context), INVALID)

    /**
     * Copies the other rule's text as it is now; later changes to that rule do not reach this one.
     */
    constructor(contextRule: ContextRule) : this(ArrayList(), INVALID) {
        operands.add(contextRule.build())
    }

    /**
     * Collapses the current rule into one operand before adding the new one, which nests to the
     * left: ContextRule(WALKING).and(AT_HOME).orOperator(STILL) builds
     * "((walking&&at_home)||still)".
     */
    private fun updateRule(context: Contexts, operator: Int) {
        var ruleString = build()
        operands.clear()
        operands.add(ruleString)
        ruleString = getContextMapping(context)
        operands.add(ruleString)
        this.operator = operator
    }

    /**
     * The new operand is the other rule's build text, taken at call time.
     */
    private fun updateRule(contextRule: ContextRule, operator: Int) {
        var ruleString = build()
        operands.clear()
        operands.add(ruleString)
        ruleString = contextRule.build()
        operands.add(ruleString)
        this.operator = operator
    }

    fun and(context: Contexts): ContextRule {
        updateRule(context, AND)
        return this
    }

    fun orOperator(context: Contexts): ContextRule {
        updateRule(context, OR)
        return this
    }

    fun and(contextRule: ContextRule): ContextRule {
        updateRule(contextRule, AND)
        return this
    }

    fun orOperator(contextRule: ContextRule): ContextRule {
        updateRule(contextRule, OR)
        return this
    }

    /**
     * Negates everything built so far: the current text becomes the only operand, so
     * (walking&&at_home) becomes (!(walking&&at_home)).
     */
    fun not(): ContextRule {
        val ruleString = this.build()
        operands.clear()
        operands.add(ruleString)
        operator = NOT
        return this
    }

    /**
     * One operand takes the NOT-aware path. Zero or several take the joining path, which returns
     * an empty string for zero.
     */
    fun build(): String {
        val contextRuleStr: String = if (operands.size == 1) {
            // For NOT operator - there is a single operand
            buildSingleOperandRule()
        } else {
            buildMultiOperandRule()
        }
        return contextRuleStr
    }

    /**
     * A null result for NOT or INVALID tells buildMultiOperandRule to add no separator.
     */
    private fun getOperatorString(operator: Int): String? {
        return when (operator) {
            AND -> "&&"
            OR -> "||"
            else -> null
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * First of four chained lookups (user, device, app, location). Each passes unmatched values to
     * the next in its else branch, and the last one returns an empty string.
     */
    private fun getUserContextMapping(context: Contexts): String {
        var contextMapping = ""
        when (context) {
            Contexts.CYCLING -> contextMapping = "on_bicycle"
            Contexts.WALKING -> contextMapping = "walking"
            Contexts.RUNNING -> contextMapping = "running"
            Contexts.STILL -> contextMapping = "still"
            Contexts.IN_VEHICLE -> contextMapping = "in_vehicle"
            Contexts.DRIVING -> contextMapping = DRIVING
            Contexts.CAR_DOCK -> contextMapping = "connected_to_car_dock"
            Contexts.SLEEP_PATTERN -> contextMapping = "sleep_pattern"
            else -> contextMapping = getDeviceContextMapping(context)
        }

        return contextMapping
    }

    private fun getDeviceContextMapping(context: Contexts): String {
        var contextMapping: String
        when (context) {
            Contexts.SCREEN_LOCK -> contextMapping = "screen_lock"
            Contexts.WIRED_HEADSET -> contextMapping = "plugged_in_wired_headset"
            Contexts.BLUETOOTH_ACCESSORY_CONNECTED -> contextMapping = "connected_to_bluetooth"
            Contexts.WIFI_AP_CONNECTED -> contextMapping = "connected_to_wifi"
            Contexts.ALARM_ALERT -> contextMapping = "alarm_alert"
            Contexts.GPS_STATUS -> contextMapping = "gps_status"
            Contexts.RINGER_VOLUME_SETTING -> contextMapping = "ringer_volume_setting"
            Contexts.CHARGER_CONNECTION -> contextMapping = "charging_status"
            Contexts.BATTERY_CHANGE -> contextMapping = "battery_change"
            Contexts.BLUETOOTH_SETTING -> contextMapping = "bluetooth_setting"
            Contexts.WIFI_SETTING -> contextMapping = "wifi_setting"
            Contexts.DND_SETTING -> contextMapping = "dnd_setting"
            Contexts.NOTIFICATION_HISTORY_SETTING -> contextMapping = "notification_history_setting"
            Contexts.BATTERY_SAVER_MODE -> contextMapping = "battery_saver_mode"
            Contexts.AIRPLANE_MODE -> contextMapping = "airplane_mode"
            Contexts.MOBILE_DATA_SETTING -> contextMapping = "mobile_data_setting"
            Contexts.CELLULAR_SIGNAL_STRENGTH -> contextMapping = "cellular_signal_strength"
            else -> contextMapping = getAppContextMapping(context)
        }
        return contextMapping
    }

    private fun getAppContextMapping(context: Contexts): String {
        var contextMapping: String
        when (context) {
            Contexts.NOTIFICATION_INTERRUPT_FILTER_CHANGE -> contextMapping = "interruption_filter"
            Contexts.APP_LAUNCH -> contextMapping = "app_launch"
            Contexts.NOTIFICATION_ADDED -> contextMapping = "notification_add"
            Contexts.NOTIFICATION_REMOVED -> contextMapping = "notification_remove"
            Contexts.CALENDAR_MEETING -> contextMapping = "calendar_meeting"
            Contexts.TIME_CHANGED -> contextMapping = TIME_CHANGED
            Contexts.TIMEZONE_CHANGE -> contextMapping = "timezone_setting"
            Contexts.PERIODIC_APP_USAGE -> contextMapping = PERIODIC_APP_USAGE
            else -> contextMapping = getLocationContextMapping(context)
        }
        return contextMapping
    }

    private fun getLocationContextMapping(context: Contexts): String {
        var contextMapping: String
        when (context) {
            Contexts.AT_HOME -> contextMapping = "at_home"
            Contexts.AT_WORK -> contextMapping = "at_work"
            else -> contextMapping = ""
        }
        return contextMapping
    }

    private fun getContextMapping(context: Contexts): String {
        return getUserContextMapping(context)
    }

    /**
     * Only NOT adds the (! ) wrapper; any other operator returns the operand text as it is.
     */
    private fun buildSingleOperandRule(): String {
        val sb = StringBuilder()
        if (operator == NOT) {
            sb.append("(!")
                .append(operands[0])
                .append(")")
        } else {
            sb.append(operands[0])
        }
        return sb.toString()
    }

    /**
     * Each time an operand follows a separator, the whole text so far is wrapped in parentheses:
     * [a, b, c] with AND gives (a&&b)&&c and then ((a&&b)&&c). Without an operator symbol
     * isEncapsulate stays false and the operands are simply concatenated.
     */
    private fun buildMultiOperandRule(): String {
        val sb = StringBuilder()
        val size = operands.size
        var isEncapsulate = false
        var operatorString: String? = ""
        for (item in operands.withIndex()) {
            sb.append(item.value)
            if (isEncapsulate) {
                sb.insert(0, "(")
                sb.append(")")
                isEncapsulate = false
            }
            if (item.index < size - 1) {
                operatorString = getOperatorString(operator)
                if (operatorString != null) {
                    sb.append(operatorString)
                    isEncapsulate = true
                }
            }
        }
        return sb.toString()
    }
}
