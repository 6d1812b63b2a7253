package com.motorola.stylus.note.checklist

/**
 * The positive button of the notification rationale: asks for the permission. Kind 0 follows a
 * rationale the system asked for, kind 1 the first request.
 */
class RationaleAction(private val activity: TodoDetailActivity, private val kind: Int) : () -> Unit {
    override fun invoke() {
        // Both kinds make the same request.
        activity.requestNotificationPermission()
    }
}
