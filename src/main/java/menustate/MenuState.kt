package menustate

import android.view.Gravity

/** The live message menu's state kept across menus: the side of the screen it sits on. */
object MenuState {
    /**
     * Bottom until moved, and one value shared by every menu.
     */
    var gravity = Gravity.BOTTOM
}
