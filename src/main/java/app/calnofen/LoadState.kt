package app.calnofen

/**
 * The load state that LiveMessageSurfaceView keeps for its content.
 */
interface LoadState
