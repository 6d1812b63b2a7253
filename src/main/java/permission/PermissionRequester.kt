package permission

/**
 * Asks for a runtime permission through an activity-result launcher: told when it is granted,
 * and marked when it is denied.
 */
interface PermissionRequester {
    /**
     * Set when the launcher reports a refusal.
     */
    var isDenied: Boolean

    fun onGranted()
}
