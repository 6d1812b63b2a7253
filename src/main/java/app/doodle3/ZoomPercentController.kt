package app.doodle3

/**
 * The doodle layer as the lasso's selection view (SelectEditView) holds it: the view tells it to
 * show or dismiss the selection's popups and toasts.
 */
interface ZoomPercentController
