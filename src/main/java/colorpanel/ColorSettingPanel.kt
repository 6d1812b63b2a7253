package colorpanel

import android.view.View
import app.calnofen.GravityAware

/**
 * The colour picker panel a live colour menu opens for a custom colour ([panelView]); it lays
 * itself out again when the menu moves to another side of the screen.
 */
interface ColorSettingPanel : GravityAware {
    /**
     * The picker's root view, which the menu shows for a custom colour.
     */
    val panelView: View
}
