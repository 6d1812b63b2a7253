package app.calnofen

/**
 * What holds a live message colour menu (LiveColorSettingView.setOwner): it hosts the menu's
 * external view, where the colour picker opens.
 */
interface MenuOwner : MenuViewHost
