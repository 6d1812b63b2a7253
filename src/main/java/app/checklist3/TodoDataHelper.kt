/*
 * Holds the adapter's to-do list and sends changes through the shared update queue. Checking or
 * unchecking records the change on checkStates and queues an AddChildTodoAction or
 * UncheckTodoAction. Deleting first detaches the to-do from its parent. rebuildList diffs the
 * snapshot against the list with the children of parents that are not sprung expanded, and reports
 * whether any item was inserted or removed, so snapshot must be set first.
 */
package app.checklist3

import android.os.Bundle
import android.util.Log
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListUpdateCallback
import com.motorola.stylus.note.checklist.ChecklistNote.Todo
import com.motorola.stylus.note.checklist.ChecklistAdapter
import com.motorola.stylus.note.checklist.ChecklistCallback
import kotlin.jvm.internal.Ref

class TodoDataHelper(@JvmField val adapter: ChecklistAdapter) : ChecklistCallback {

    /**
     * The old side of the diff in rebuildList, which fails if this is still null.
     */
    @JvmField
    var snapshot: List<Todo>? = null
    @JvmField
    val checkStates = FocusObservable()

    // Anchor item with the fixed id 996
    @JvmField
    val anchorTodo = Todo("", 996L, -1L)

    /**
     * Filled on first access by GetDataListAction; getTodos hands out this same list.
     */
    private val todoList: MutableList<Todo> by lazy(GetDataListAction(this))

    @JvmField
    val updateQueue = TodoListUpdater(this)

    companion object {

        // Keeps the anchor while any to-do is checked or while it still has children; otherwise it
        // is removed without a diff.
        @JvmStatic
        fun removeEmptyAnchor(helper: TodoDataHelper) {
            val anyChecked = helper.getTodos().any { it.isTodoChecked }
            if (anyChecked) return

            if (helper.findTodo(996L) != null && helper.findTodo(
                    996L
                )!!.children.isEmpty()
            ) {
                helper.findTodo(996L)?.let {
                    Log.e("DataHelper", "Remove ANCHOR: calDiff=false", null)
                    it.removeAllChildren()
                    helper.deleteTodo(it.todoId, false)
                }
            }
        }
    }

    fun checkTodo(todoId: Long, checked: Boolean, calDiff: Boolean) {
        val todo = findTodo(todoId)
        if (todo == null) {
            return
        }
        Log.e("DataHelper", "CHECK-UNCHECK:target=$todo, $checked", null)
        checkStates.notifyFocusRequested(todoId, checked)
        if (checked) {
            TodoListUpdater.applyUpdateDefault(updateQueue, calDiff, AddChildTodoAction(this, todo), 2)
        } else {
            TodoListUpdater.applyUpdateDefault(updateQueue, calDiff, UncheckTodoAction(this, todo), 2)
        }
    }

    fun deleteTodo(todoId: Long, calDiff: Boolean) {
        val target = findTodo(todoId)
        if (target == null) {
            return
        }
        Log.e("DataHelper", "DELETE: target=$target, calDiff=$calDiff", null)
        // The to-do is unlinked from its parent before its removal is queued, so the parent no
        // longer lists it.
        if (target.hasParent()) {
            findTodo(target.todoParentId)?.removeChild(target)
        }
        TodoListUpdater.applyUpdateDefault(updateQueue, calDiff, RemoveTodoAction(target, this, todoId), 2)
    }


    /** Checks each listed to-do that is not checked yet. */
    fun checkTodosIfNotChecked(todoIds: List<Long>) {
        // Each id gets its own diffed update; unknown and already checked ids are skipped.
        todoIds.forEach { id ->
            if (findTodo(id)?.isTodoChecked == false) {
                checkTodo(id, true, true)
            }
        }
    }

    /**
     * Linear search by id that returns the first match or null.
     */
    fun findTodo(todoId: Long): Todo? {
        return getTodos().find { it.todoId == todoId }
    }

    /**
     * Finds the index of the anchor Todo within the list of Todos.
     *
     * @return The index of the anchor Todo if found, otherwise -1.
     */
    fun findAnchorIndex(): Int {
        // Use the `indexOfFirst` function to find the index of the first Todo with the anchor id.
        return getTodos().indexOfFirst { it.todoId == 996L }
    }

    fun getTodos() = todoList


    /**
     * Copies the list, then inserts the children of each parent that is not sprung just before
     * that parent: [P, A] with P holding C1, C2 becomes [C1, C2, P, A].
     */
    fun rebuildList(): Boolean {


        val isListChanged = Ref.BooleanRef()

        val newList = arrayListOf<Todo>().also { it.addAll(getTodos()) }
        getTodos().filter { !it.isSpring && it.isParent }.forEach { parent ->
            newList.addAll(newList.indexOf(parent), parent.children)
        }

        DiffUtil.calculateDiff(TodoListUpdater(this).apply {
            this.oldItems.clear()
            this.oldItems.addAll(snapshot!!)
            this.newItems = newList
        }).dispatchUpdatesTo(object : ListUpdateCallback {

            override fun onInserted(position: Int, count: Int) {
                isListChanged.element = true
            }

            override fun onRemoved(position: Int, count: Int) {
                isListChanged.element = true
            }

            // Moves and content changes are ignored, so only insertions or removals make the
            // result true.
            override fun onMoved(fromPosition: Int, toPosition: Int) {
                // do nothing
            }

            override fun onChanged(position: Int, count: Int, payload: Any?) {
                // do nothing
            }

        })

        return isListChanged.element
    }

    override fun updateTodo(todoId: Long, from: Int, calDiff: Boolean, outerInfo: Bundle?) {
        val target = findTodo(todoId)
        if (target == null) {
            return
        }
        Log.e("DataHelper", "UPDATE:target=$target, from=$from, calDiff=$calDiff, outerInfo=$outerInfo", null)
        val updateData = TodoBundleApplier(from, target, outerInfo)
        updateQueue.applyUpdate(calDiff, true, updateData)
    }

    override fun onLifeStateChange(todoId: Long, isAlive: Boolean) {
        Log.d("DataHelper", "onLifeStateChange:todoId=$todoId, isAlive=$isAlive")
        // A to-do reported as no longer alive is deleted with a diff.
        if (!isAlive) {
            deleteTodo(todoId, true)
        }
    }

    override fun onHierarchyStateChange(
        childId: Long,
        oldParentId: Long,
        newParentId: Long
    ) {
        Log.d(
            "DataHelper",
            "onHierarchyStateChange: child=${findTodo(childId)}, oldParent=${findTodo(oldParentId)}, newParent=${findTodo(newParentId)}"
        )
    }

    /** A to-do's checkbox: the checked to-do goes under the anchor, an unchecked one back to the list. */
    override fun onCheckStateChange(todoId: Long, isChecked: Boolean) = checkTodo(todoId, isChecked, true)

    override fun onEditStateChange(todoId: Long, isEditing: Boolean) {
        Log.d("DataHelper", "onEditStateChange: target=${findTodo(todoId)}, isEditing=$isEditing")
    }
}
