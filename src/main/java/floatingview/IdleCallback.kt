package floatingview

/** Runs when a floating view has been idle for its idle delay: the view is told it went idle. */
class IdleCallback(private val view: BaseFloatingView) : Runnable {
    override fun run() {
        // true tells the view it has gone idle.
        view.onVisibilityChanged(true)
    }
}
