package app.notes

/**
 * 아무 동작도 하지 않는 () -> Unit.
 */
object EmptyAction : () -> Unit {
    /**
     * Used where a callback is required but nothing should happen, such as a declined dialog.
     */
    override fun invoke() = Unit
}
