package app.checklist3

import com.motorola.stylus.note.checklist.ChecklistNote.Todo
import java.util.Collections

class TodoMoveSwapper(
    private val from: Int,
    private val to: Int,
    private val holder: TodoDataHelper,
) : (MutableList<Todo>) -> Unit {

    override fun invoke(value: MutableList<Todo>) {
        var i = this.from
        val b = this.to
        if (i < b) {
            // From 1 to 3, this swaps (1,2) and then (2,3), so the item ends at index 3.
            while (i < b) {
                Collections.swap(holder.getTodos(), i, i + 1)
                i++
            }
        } else if (b + 1 <= i) {
            var i2 = i
            // From 3 to 1, this swaps (3,2) and then (2,1), stopping once i2 reaches to + 1.
            while (true) {
                Collections.swap(holder.getTodos(), i2, i2 - 1)
                if (i2 == b + 1) {
                    break
                }
                i2--
            }
        }
    }
}
