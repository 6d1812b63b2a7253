package com.motorola.stylus.note.checklist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import r8.ActionClickListener as TodoClickListener
import com.motorola.stylus.R
import app.settings.DimensionUtils
import app.checklist4.AnchorTitleViewHolder
import app.checklist4.TodoItemViewHolder
import kotlin.jvm.internal.Ref
import androidx.recyclerview.widget.RecyclerView.Adapter
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import app.checklist3.ChecklistItemBinder
import app.checklist3.EditorCallback
import app.checklist3.EditorFocusHelper
import app.checklist3.InsertTodoAction
import app.checklist3.ReminderScheduler
import app.checklist3.TodoDataHelper
import app.checklist3.TodoListUpdater

/**
 * A checklist recycler adapter.
 *
 * @property provider Checklist host.
 * @property todoData The todo data.
 * @property itemBinder The item binder.
 */
class ChecklistAdapter(
    @JvmField val provider: ChecklistHost
) : Adapter<ViewHolder>(), EditorCallback {

    @JvmField val todoData = TodoDataHelper(this)
    @JvmField val itemBinder = ChecklistItemBinder(this)

    /** The names the checklist code also reads these parts by, set before the parts that read them. */
    @JvmField val host: ChecklistHost = provider
    @JvmField val dataHolder: ChecklistHost = provider
    @JvmField val container: ChecklistHost = provider
    @JvmField val dataSource: TodoDataHelper = todoData
    @JvmField val todoStore: TodoDataHelper = todoData
    @JvmField val layoutHelper: ChecklistItemBinder = itemBinder

    @JvmField val focusHelper = EditorFocusHelper(this)
    @JvmField val textWatcher: EditorFocusHelper = focusHelper
    @JvmField val editingState: EditorFocusHelper = focusHelper
    @JvmField val reminderScheduler = ReminderScheduler(this)

    /**
     * Runs after every property initializer above, so focusHelper and reminderScheduler already
     * exist when they are registered.
     */
    init {
        setHasStableIds(true)
        // Checks, inserts and deletes of to-dos reach the focus (which ends editing) and the reminders
        todoData.checkStates.registerFocusObserver(focusHelper)
        todoData.checkStates.registerFocusObserver(reminderScheduler)
    }

    fun updateTodo(todoId: Long, action: Int, extras: Bundle? = null, notify: Boolean = true) {
        when (action) {
            0 -> {
                val data = todoData
                val todo = data.findTodo(todoId)
                if (todo != null) {
                    // Snapshot of the id and reminder time before the edit is applied.
                    val before = ChecklistNote.Todo(todoId = todoId, todoTime = todo.todoTime)
                    data.updateTodo(todoId, action, notify, extras)
                    reminderScheduler.areTodosEqual(before, todo)
                }
            }
            1 -> {
                val data = todoData
                val todo = data.findTodo(todoId)
                if (todo != null) {
                    if (todo.editor.content.isEmpty()) {
                        data.deleteTodo(todoId, notify)
                    } else {
                        data.updateTodo(todoId, action, true, null)
                    }
                }
            }
        }
    }

    override fun getItemCount(): Int = todoData.getTodos().size

    override fun getItemId(position: Int): Long {
        val todos = todoData.getTodos()
        return if (todos.isNotEmpty() && position >= 0 && position <= todos.lastIndex) {
            (todos[position] as ChecklistNote.Todo).todoId
        } else {
            RecyclerView.NO_ID
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if ((todoData.getTodos()[position] as ChecklistNote.Todo).todoId == 996L)
            -10
        else
            10
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val todo = todoData.getTodos()[position] as ChecklistNote.Todo
        if (holder is TodoItemViewHolder) {
            itemBinder.bindTodo(todo, holder)
        } else {
            holder as AnchorTitleViewHolder
            val context = itemBinder.adapter.provider.getContextInstance()
            val largeScreen = DimensionUtils.isLargeScreen(context)
            val anchorText = holder.titleView
            val drawable = holder.anchorView
            // On large screens the title gets a larger text style, and the title text and arrow
            // icon share one color.
            if (largeScreen) {
                anchorText.setTextAppearance(R.style.HelloUi_Title_Medium_Large)
                val color = context.getColor(R.color.color_cli_checklist_item_text)
                anchorText.setTextColor(color)
                drawable.setColorFilter(color)
            }
            holder.itemView.setOnClickListener(TodoClickListener(itemBinder, todo, holder, 7))
            // Arrow points up for a spring item.
            drawable.setImageResource(if (todo.isSpring) R.drawable.ic_arrow_up else R.drawable.ic_arrow)
        }
    }

    /**
     * Payloads are not read; the method only resets a swiped row's horizontal offset and then does
     * a full rebind.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int, payloads: MutableList<Any>) {
        val vh = holder as? TodoItemViewHolder
        vh?.swipeRoot?.translationX = 0f
        onBindViewHolder(holder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return if (viewType == -10) {
            AnchorTitleViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.item_divider,
                    parent,
                    false
                )
            )
        } else {
            TodoItemViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.item_todo,
                    parent,
                    false
                )
            )
        }
    }

    override fun onViewAttachedToWindow(holder: ViewHolder) {
        if (holder !is TodoItemViewHolder) {
            return
        }

        val helper = focusHelper
        val isFocused = (holder.itemId == helper.focusedTodoId)
        holder.applyVisibility(holder.infoIcon, isFocused)

        // Restore focused editors
        val noteData = helper.adapter
        val todo = noteData.todoData.findTodo(holder.itemId)

        // Setup editor if this is focused
        if (!isFocused || todo == null) {
            return
        }
        val editor = todo.editor
        val editedContent = editor.content
        val hasEditedLink = editor.link.isNotEmpty()
        val editedTodoTime = editor.time
        val hasEditedTodoTime = editedTodoTime > 0

        // Remove first then set text
        holder.editText.also { editText ->
            editText.removeTextChangedListener(helper)
            // The focus helper is removed as a text watcher before setText, so the restored text
            // does not reach it as a typed change.
            editText.setText(editedContent)
            editText.setSelection(editedContent.length)
        }
        holder.applyVisibility(holder.linkIcon, hasEditedLink)
        holder.remindTimeView.also { timeText ->
            holder.applyVisibility(timeText, hasEditedTodoTime)
            // The time is formatted only when a positive time has made the view visible.
            if (timeText.visibility == View.VISIBLE) {
                timeText.text = DateTimeUtils.formatDateTime(timeText.context, editedTodoTime)
            }
        }

        val ctx = noteData.itemBinder.recyclerView // recyclerview
        val ani = ctx.itemAnimator
        // While an animation runs, a layout is being computed or the user is dragging, focus waits
        // for the animator's add duration, or 0 ms when there is no animator.
        if (ani?.isRunning == true || ctx.isComputingLayout || ctx.scrollState == RecyclerView.SCROLL_STATE_DRAGGING) {
            // Wait for animation finish
            ctx.postDelayed({ EditorFocusHelper.focusAndShowIme(holder) }, ani?.addDuration ?: 0L)
        } else {
            EditorFocusHelper.requestEditFocus(holder, "No, scroll")
            EditorFocusHelper.focusAndShowIme(holder)
        }
    }

    fun refreshChecklist() {
        val binder = itemBinder
        val recyclerView = binder.recyclerView
        val animator = recyclerView.itemAnimator
        // Refreshing starts only when no item animation runs, no layout pass is in progress and
        // scrolling is idle; otherwise the call does nothing.
        if ((animator == null || !animator.isRunning) &&
            !recyclerView.isInLayout &&
            recyclerView.scrollState == RecyclerView.SCROLL_STATE_IDLE
        ) {
            recyclerView.stopScroll()
            val lastEditedTodoId = System.currentTimeMillis()
            focusHelper.applyPendingFocus(true)
            focusHelper.setFocusedTodo(lastEditedTodoId)
            val todos = todoData.getTodos()
            val insertedEditorPosition = todoData.findAnchorIndex()
            // The position is kept in an IntRef so that ScrollAfterInsertAction reads it when it
            // runs after the scroll.
            val editorPosition = Ref.IntRef()
            editorPosition.element = insertedEditorPosition
            if (insertedEditorPosition == RecyclerView.NO_POSITION) {
                editorPosition.element = todos.lastIndex + 1
            }
            if (todos.isNotEmpty()) {
                // Only add a delay when there is an item adding animation at the end.
                val delay =
                    if (insertedEditorPosition == RecyclerView.NO_POSITION) {
                        binder.recyclerView.itemAnimator?.addDuration ?: 120L
                    } else {
                        0L
                    }
                if (delay > 0) {
                    insertTodoAt(editorPosition.element, lastEditedTodoId)
                    itemBinder.scrollToPosition(todos.lastIndex, delay, true, null)
                } else {
                    // Scroll and focus
                    val index = editorPosition.element
                    val scrollToTail = insertedEditorPosition == RecyclerView.NO_POSITION
                    val action = ScrollAfterInsertAction(
                        this, editorPosition,
                        lastEditedTodoId
                    )
                    itemBinder.scrollToPosition(index, 0L, scrollToTail, action)
                }
            } else {
                insertTodoAt(editorPosition.element, lastEditedTodoId)
            }
        }
    }

    fun insertTodoAt(position: Int, lastEditedId: Long) {
        val data = todoData
        // The insert is queued on the data helper's update queue instead of being applied to the
        // list here.
        TodoListUpdater.applyUpdateDefault(data.updateQueue, false, InsertTodoAction(position, lastEditedId, data), 3)
    }

    /**
     * Returns a flat list in which the children of each non-spring parent follow it directly; [A
     * with children c1 and c2, B] becomes [A, c1, c2, B].
     */
    fun expandAllChildren(): List<ChecklistNote.Todo> {
        // A copy, so the adapter's own list keeps its rows; each child list follows its parent.
        val todos = todoData.getTodos().toMutableList()
        // filter builds its own list before any insertion, so inserted children are never expanded
        // again; indexOf places the children after the first element equal to the parent.
        todos.filter {
            (it as ChecklistNote.Todo).isParent && !it.isSpring
        }.forEach { parent ->
            todos.addAll(todos.indexOf(parent) + 1, (parent as ChecklistNote.Todo).children)
        }

        return todos
    }
}
