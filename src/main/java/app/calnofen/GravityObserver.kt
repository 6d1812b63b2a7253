/*
 * Int property delegate that updates a RotateMenu when assigned. afterChange runs after every
 * assignment, so an unchanged value returns early; the gravity branch logs before that check.
 */
package app.calnofen

import android.util.Log
import com.motorola.live.message.livemsg.menu.RotateMenu
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class GravityObserver(value: Int, val menu: RotateMenu, val type: Int) :
    ObservableProperty<Int>(value) {
    override fun afterChange(
        property: KProperty<*>,
        oldValue: Int,
        newValue: Int
    ) {
        // type 0 watches the mode, any other type the gravity
        when (type) {
            0 -> {
                if (newValue == oldValue) return
                // Passes whether the old mode was nonzero: going from 2 to 0 passes true, and
                // going from 0 to 1 passes false.
                menu.onModeChanged(oldValue != 0)
            }

            else -> {
                Log.d("RotateMenu", "onGravityChange: old = $oldValue, new = $newValue")
                if (newValue == oldValue) return
                // After the re-layout, each GravityAware item view is given the menu's current
                // gravity, and a null items list skips that loop. The mode is then reported with
                // false.
                menu.reLayoutMenus()
                menu.items?.forEach { item ->
                    if (menu.itemViews[item] is GravityAware) {
                        val v = menu.itemViews[item] as GravityAware
                        v.onOrientationChanged(menu.gravity)
                    }
                }
                menu.onModeChanged(false)
            }
        }
    }
}
