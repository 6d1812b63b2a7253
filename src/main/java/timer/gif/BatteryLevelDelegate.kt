package timer.gif

import android.view.View
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

/**
 * A property of a view (a battery level, colour, paper, anchor or drawable, chosen by [kind])
 * whose change redraws its owner.
 */
class BatteryLevelDelegate<T>(initialValue: T, private val kind: Int, private val owner: Any?) :
    ObservableProperty<T>(initialValue) {

    override fun afterChange(property: KProperty<*>, oldValue: T, newValue: T) {
        // Setting an equal value neither redraws nor lays out again.
        if (oldValue == newValue) return
        // With no view as owner, the new value is only stored.
        val view = owner as? View ?: return
        // The anchor of a floating tip (kind 2) moves the view; the others change what it draws.
        if (kind == 2) view.requestLayout() else view.invalidate()
    }
}
