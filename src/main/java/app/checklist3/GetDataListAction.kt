package app.checklist3

import com.motorola.stylus.note.checklist.ChecklistNote.Todo

class GetDataListAction(val presenter: TodoDataHelper) : () -> MutableList<Todo> {
    override fun invoke(): MutableList<Todo> {
        // Returns the adapter's live list, not a copy, so edits change the adapter's data.
        @Suppress("UNCHECKED_CAST")
        return presenter.adapter.dataHolder.dataModel.dataList as MutableList<Todo>
    }
}
