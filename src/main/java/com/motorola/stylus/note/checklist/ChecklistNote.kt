package com.motorola.stylus.note.checklist

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.motorola.stylus.note.NoteItem
import kotlin.properties.Delegates
import android.util.Log
import app.settings.LogTags
import org.json.JSONObject
import com.google.gson.annotations.Expose

class ChecklistNote : NoteItem() {

    companion object {
        private const val TODO_NOTIFICATION_HEADER_ID = 9527
    }

    @SerializedName("checklist")
    @Expose
    val todos = mutableListOf<Todo>()

    override val isEmpty: Boolean
        get() = todos.isEmpty()

    class Todo(
        @SerializedName("path") @Expose val path: String = "",
        @SerializedName("todo_id") @Expose var todoId: Long = System.currentTimeMillis(),
        @SerializedName("todo_parent_id") @Expose var todoParentId: Long = NO_PARENT_ID,
        @SerializedName("todo_content") @Expose var todoContent: String = "",
        @SerializedName("todo_link") @Expose var todoLink: String = "",
        @SerializedName("is_todo_checked") @Expose var isTodoChecked: Boolean = false,
        @SerializedName("todo_time") @Expose var todoTime: Long = 0L,
    ) : Parcelable {

        companion object {
            const val NO_PARENT_ID = -1L

            @JvmField
            val CREATOR = TodoCreator()

            /** A child matches when the predicate (such as [SameTodoIdPredicate]) says so. */
            @JvmStatic
            fun testChild(predicate: (Any?) -> Boolean, child: Any?): Boolean = predicate(child)
        }

        // Reads fields in exactly the order writeToParcel writes them; changing one without the
        // other shifts every later field. Children, isSpring and the listener are not carried
        // across a Parcel.
        constructor(parcel: Parcel) : this(
            path = parcel.readString().orEmpty(),
            todoId = parcel.readLong(),
            todoParentId = parcel.readLong(),
            todoContent = parcel.readString().orEmpty(),
            todoLink = parcel.readString().orEmpty(),
            isTodoChecked = parcel.readByte() != 0.toByte(),
            todoTime = parcel.readLong(),
        )

        // Only real changes are logged; setting the same value again is silent. isSpring also
        // takes part in equals.
        var isSpring: Boolean by Delegates.observable(false) {
                _, old, new ->
            if (old != new) {
                log { "isSpring: $todoId changed from $old to $new" }
            }
        }

        val editor = TodoEditor(this)
        var onStateChangeListener: ChecklistCallback? = null
        var children = mutableListOf<Todo>()
        fun addChild(child: Todo): Boolean {
            synchronized(this) {
                if (children.contains(child) || (children.find { it.todoId == child.todoId } != null)) {
                    return false
                }
                child.onStateChangeListener?.onHierarchyStateChange(
                    child.todoId,
                    child.todoParentId,
                    todoId,
                )
                child.todoParentId = todoId
                return children.add(child)
            }
        }

        fun removeChild(child: Todo): Boolean {
            val removed = children.removeIf { (it).todoId == child.todoId }
            if (removed) {
                child.todoParentId = NO_PARENT_ID
                onStateChangeListener?.onHierarchyStateChange(
                    child.todoId,
                    todoId,
                    NO_PARENT_ID,
                )
            }
            return removed
        }

        fun removeAllChildren() {
            // Each child's listener hears a move to NO_PARENT_ID before the list is cleared.
            children.forEach { child ->
                child.onStateChangeListener?.onHierarchyStateChange(
                    child.todoId,
                    todoId,
                    NO_PARENT_ID,
                )
            }
            children.clear()
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            with(parcel) {
                writeString(path)
                writeLong(todoId)
                writeLong(todoParentId)
                writeString(todoContent)
                writeString(todoLink)
                writeByte(if (isTodoChecked) 1 else 0)
                writeLong(todoTime)
            }
        }

        override fun describeContents(): Int = 0

        // Child copies are attached with addChild; a fresh copy has no listener, so no hierarchy
        // callback fires, and each copied child's parent id becomes the copy's id, which equals
        // the original's.
        fun deepCopy(): Todo = Todo(path = path).also { newTodo ->
            newTodo.todoId = todoId
            newTodo.todoContent = todoContent
            newTodo.todoLink = todoLink
            newTodo.todoTime = todoTime
            newTodo.isTodoChecked = isTodoChecked
            newTodo.todoParentId = todoParentId
            children.forEach { child -> newTodo.addChild(child.deepCopy()) }
        }

        val notificationId: Int
            get() = hashCode() + TODO_NOTIFICATION_HEADER_ID

        override fun toString(): String = "Todo(id=$todoId, " +
            "parentId=$todoParentId, " +
            "content='$todoContent', " +
            "link='$todoLink', " +
            "isCheck=$isTodoChecked, " +
            "time=$todoTime, " +
            "isSpring=$isSpring, " +
            "children=$children)"

        // Compares id, content, link, check state, time and isSpring; path, parent id and children
        // are ignored.
        override fun equals(other: Any?): Boolean {
            if (other !is Todo) return false
            if (todoId != other.todoId) return false
            if (todoContent != other.todoContent) return false
            if (todoLink != other.todoLink) return false
            if (isTodoChecked != other.isTodoChecked) return false
            if (todoTime != other.todoTime) return false
            if (isSpring != other.isSpring) return false
            return true
        }

        override fun hashCode(): Int {
            var result = todoId.hashCode()
            result = 31 * result + todoTime.hashCode()
            return result
        }

        fun onCheck(isChecked: Boolean) {
            isTodoChecked = isChecked
            onStateChangeListener?.onCheckStateChange(todoId, isChecked)
        }

        fun onStartEdit() {
            // The isEditing guard makes repeated start calls no-ops, so an edit already under way
            // keeps its snapshot.
            if (!editor.isEditing) {
                editor.id = todoId
                editor.content = todoContent
                editor.link = todoLink
                editor.time = todoTime
                editor.isEditing = true
                onStateChangeListener?.onEditStateChange(editor.id, true)
            }
        }

        fun onFinishEdit() {
            // Without a prior onStartEdit nothing is copied back and no callback fires.
            if (editor.isEditing) {
                editor.content.let {
                    todoContent = it
                }
                todoTime = editor.time
                todoLink = editor.link
                editor.isEditing = false
                onStateChangeListener?.onEditStateChange(editor.id, false)
            }
        }

        fun onCreate() {
            onStateChangeListener?.onLifeStateChange(todoId, true)
        }

        fun onDestroy() {
            onStateChangeListener?.onLifeStateChange(todoId, false)
        }

        fun hasContent(): Boolean = todoContent.isNotEmpty()
        fun hasLink(): Boolean = todoLink.isNotEmpty()
        fun hasParent(): Boolean = todoParentId != NO_PARENT_ID
        val isParent: Boolean get() = children.isNotEmpty()
        fun hasReminderTime(): Boolean = todoTime > 0

        // Writes the millisecond time key, so reading it back never needs the older picked-date
        // fields; children are not included.
        fun toJson(): JSONObject {
            return JSONObject().apply {
                put("path", path)
                put("todo_id", todoId)
                put("todo_content", todoContent)
                put("todo_link", todoLink)
                put("todo_is_checked", isTodoChecked)
                put("todo_todo_time_millis", todoTime)
                put("todo_parent_id", todoParentId)
            }
        }
    }
}

private inline fun log(message: () -> String) {
    Log.d(LogTags.TAG, message())
}
