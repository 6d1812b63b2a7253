package com.motorola.stylus.note.checklist

import kotlin.jvm.internal.Ref

class ScrollAfterInsertAction(
    val adapter: ChecklistAdapter,
    val position: Ref.IntRef,
    val time: Long,
) : () -> Unit {
    override fun invoke() {
        // Reads the position when invoked, so a change to the shared IntRef before this runs is
        // picked up.
        adapter.insertTodoAt(position.element, time)
    }
}
