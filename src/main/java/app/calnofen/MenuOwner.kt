package app.calnofen

/**
 * What holds a live message colour menu (LiveColorSettingView.setOwner).
 */
interface MenuOwner
