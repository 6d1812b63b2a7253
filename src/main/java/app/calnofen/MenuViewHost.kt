package app.calnofen

import android.view.ViewGroup

/**
 * A view that hosts the live message menus (LiveMessageSurfaceView).
 */
interface MenuViewHost {
    /** The view group the host's menus are shown in. */
    var externalMenuView: ViewGroup
}
