package p8

/**
 * The panel that hosts a LiveMessageSurfaceView (setCallback); the panel's controls are reached
 * through the other callback types it implements (la.MessageCallback).
 */
interface PanelCallback
