package com.motorola.stylus.note.checklist

/** Opens the reminder dialog of the to-do detail at [time] (kind 0), once notifications are allowed. */
class AllLoadedCoroutine(
    private val kind: Int,
    private val time: Long,
    private val activity: TodoDetailActivity,
) : () -> Unit {
    override fun invoke() {
        // The time passes to the dialog unchanged, whatever the kind.
        activity.showReminderDialog(time)
    }
}
