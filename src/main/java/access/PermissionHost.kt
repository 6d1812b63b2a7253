package access

/**
 * A screen that asks for a permission on behalf of one of four kinds of pending action; the grant
 * result comes back through listener.MultiplexCallback (kind 0), which runs the handler of the
 * pending action's kind, or tells the host of the denial.
 */
interface PermissionHost {
    /**
     * The enum's ordinal, 0 to 3, picks onFirstType to onFourthType. A null value means no action
     * is waiting.
     */
    val pendingAction: Enum<*>?
    val requestHandlers: RequestHandlers?

    fun onPermissionDenied(action: Enum<*>)

    /** What each kind of pending action does once the permission is granted, by its ordinal. */
    class RequestHandlers(
        val onFirstType: () -> Unit,
        val onSecondType: () -> Unit,
        val onThirdType: () -> Unit,
        val onFourthType: () -> Unit,
    )
}
