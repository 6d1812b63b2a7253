package pen

/** A pen whose style is applied again on disposal (app.checklist3.ViewLambda kind 14). */
interface PenController {
    /**
     * The style that is applied again when the pen is disposed.
     */
    val style: Any?
    var pendingCount: Int

    fun update(style: Any?, kind: Int, force: Boolean)
}
