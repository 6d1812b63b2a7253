package com.motorola.stylus.note.checklist

import androidx.recyclerview.widget.RecyclerView
import com.motorola.stylus.R
import com.motorola.stylus.note.audio.my.MutableFab

class ChecklistNoteActivityLookup(
    val activity: ChecklistNoteActivity,
    val kind: Int,
) : () -> Any? {
    /**
     * Kind 0 finds the add button, kind 1 the checklist, and any other kind refreshes the
     * checklist and returns Unit.
     */
    override fun invoke(): Any? {
        return when (kind) {
            0 -> activity.findViewById<MutableFab>(R.id.add_todo)
            1 -> activity.findViewById<RecyclerView>(R.id.checklist)
            else -> {
                val adapter = activity.checklistAdapter
                adapter.refreshChecklist()
                Unit
            }
        }
    }
}
