package app.calnofen

/**
 * A view that hosts the live message menus (LiveMessageSurfaceView).
 */
interface MenuViewHost
