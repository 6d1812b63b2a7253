package com.motorola.stylus.note.checklist

import androidx.recyclerview.widget.RecyclerView.ViewHolder

class ColorFixLogMessage(
    val todo: ChecklistNote.Todo,
    val viewHolder: ViewHolder,
) : () -> String {
    /**
     * Message built lazily, only when the log line is needed.
     */
    override fun invoke(): String =
        "reColorViewHolderIfNeed: ViewHolder display fix. data=$todo, vh=$viewHolder"
}
