package com.motorola.stylus.note.checklist

import androidx.recyclerview.widget.RecyclerView.ViewHolder as y1_2

class ColorFixLogMessage(
    val todo: ChecklistNote.Todo,
    val viewHolder: y1_2,
) : () -> String {
    /**
     * Message built lazily, only when the log line is needed.
     */
    override fun invoke(): String =
        "reColorViewHolderIfNeed: ViewHolder display fix. data=$todo, vh=$viewHolder"
}
