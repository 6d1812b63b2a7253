package com.motorola.stylus.note.checklist

import com.motorola.stylus.note.BasicInfo
import com.motorola.stylus.note.Extra
import com.motorola.stylus.note.NoteDocument
import com.motorola.stylus.note.checklist.ChecklistNote.Todo
import java.text.SimpleDateFormat
import java.util.Calendar
import org.json.JSONArray
import org.json.JSONObject
import serialization.toJsonSegment

class ChecklistExtra(jsonObject: JSONObject? = null, info: BasicInfo? = null) : Extra {

    companion object {
        const val TODO_LIST = "todo_list"
        const val TODO_PATH = "path"
        const val TODO_ID = "todo_id"
        const val TODO_PARENT_ID = "todo_parent_id"
        const val TODO_CONTENT = "todo_content"
        const val TODO_LINK = "todo_link"
        const val TODO_IS_CHECKED = "todo_is_checked"
        const val TODO_TIME_MILLIS = "todo_todo_time_millis"
        const val TODO_PICKED_MONTH = "todo_picked_Month"
        const val TODO_PICKED_AM_OR_PM = "todo_picked_am_or_pm"
        const val TODO_PICKED_DAY = "todo_picked_day"
        const val TODO_PICKED_HOUR = "todo_picked_hour"
        const val TODO_PICKED_MINUTE = "todo_picked_minute"
        const val TODO_REMINDER_TIME = "todo_reminder_time"

        const val FLAG_TIME_NEED_COMPAT = -1L
    }

    private val todoList = ArrayList<Todo>()

    init {
        if (jsonObject != null) {
            val todos = jsonObject.optJSONArray(TODO_LIST)?.takeIf { it.length() > 0 }
            todos?.let {
                for (i in 0 until it.length()) {
                    val todo = it.optJSONObject(i)
                    todoList.add(myTodo(todo))
                }
            }
        }
    }

    val todos: List<Todo>
        get() = todoList

    private fun getCompatTime(todo: JSONObject): Long {

        // A stored millisecond value wins; the older fields are read only when the key is absent
        // or holds -1.
        var time = todo.optLong(TODO_TIME_MILLIS, FLAG_TIME_NEED_COMPAT)
        if (time == FLAG_TIME_NEED_COMPAT) {
            val month = todo.optInt(TODO_PICKED_MONTH, 0)
            val amOrPm = todo.optInt(TODO_PICKED_AM_OR_PM, 0)
            val dayOfMonth = todo.optInt(TODO_PICKED_DAY, 0)
            val hour = todo.optInt(TODO_PICKED_HOUR, 0)
            val minute = todo.optInt(TODO_PICKED_MINUTE, 0)
            // Month 0, the optInt default, means no picked date was stored, so time keeps the
            // sentinel and becomes 0 below.
            if (month != 0) {
                // The older fields hold no year, so the current year in DateTimeUtils.TIME_ZONE is
                // assumed; month 3, day 5, 14:30 gives "<year>-3-5 14:30:00".
                val year = Calendar.getInstance(DateTimeUtils.TIME_ZONE)
                    .get(Calendar.YEAR).toString()
                val sTime = "$year-$month-$dayOfMonth $hour:$minute:00}"
                val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                time = sdf.parse(sTime)!!.time
            }
        }
        if (time == FLAG_TIME_NEED_COMPAT) {
            time = 0L
        }
        return time
    }

    private fun myTodo(todo: JSONObject): Todo {
        return todo.run {
            Todo(
                path = optString(TODO_PATH),
                todoId = optLong(TODO_ID, 0L),
                todoParentId = optLong(TODO_PARENT_ID, Todo.NO_PARENT_ID),
                todoContent = optString(TODO_CONTENT, ""),
                todoLink = optString(TODO_LINK, ""),
                isTodoChecked = optBoolean(TODO_IS_CHECKED, false),
                todoTime = getCompatTime(this),
            )
        }
    }

    override fun onSaveToJson(json: JSONObject, info: NoteDocument) {
        json.put(
            TODO_LIST,
            JSONArray().apply {
                // Items are written in list order, which the constructor keeps on reload.
                for (todo in todoList) {
                    put(todo.toJson())
                }
            },
        )
    }

    override fun getOwnerLayer(): Int {
        return 13
    }

    override fun isBlank(): Boolean {
        return todoList.isEmpty()
    }

    override fun addToHistory(): Boolean {
        return true
    }

    override fun viewPortTransform(m11: Float, tx: Int, ty: Int) {
        // do nothing
    }

    override fun recycle(dir: String) {
        // do nothing
    }

    override fun toJson(info: NoteDocument): JSONObject {
        return toJsonSegment(this, info)
    }
}
