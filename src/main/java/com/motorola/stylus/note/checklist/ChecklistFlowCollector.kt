package com.motorola.stylus.note.checklist

class ChecklistFlowCollector(val adapter: ChecklistAdapter) {

    suspend fun collect() {
        // Starts the adapter's reminder scheduler; suspends as long as start does.
        adapter.reminderScheduler.start()
    }
}
