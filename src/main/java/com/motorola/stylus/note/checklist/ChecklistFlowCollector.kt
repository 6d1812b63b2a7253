package com.motorola.stylus.note.checklist

class ChecklistFlowCollector(val adapter: ChecklistAdapter) {

    suspend fun collect() {
        // Schedules the reminders of the adapter's to-dos.
        adapter.reminderScheduler.loadReminders()
    }
}
