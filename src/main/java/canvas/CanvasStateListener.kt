package canvas

/**
 * The host of the sketch canvas: the drawing view tells it when the canvas changes or is touched
 * (it reaches the sketch screen's views through it).
 */
interface CanvasStateListener
