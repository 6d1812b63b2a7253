package com.motorola.stylus.note.checklist

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.checklist.ChecklistHeaderLoader
import app.checklist.ChecklistNoteLoadJob
import app.checklist.ChecklistNoteLoader
import app.checklist3.ChecklistAnimatorListener
import app.checklist3.ChecklistLoadCoroutine
import coroutine.CoroutineLauncher
import com.motorola.stylus.R
import com.motorola.stylus.note.checklist.helper.ReminderHelper
import com.motorola.stylus.note.Note
import kotlinx.coroutines.launch
import listener.MultiplexCallback
import org.koin.core.context.GlobalContext

/**
 * The checklist editor. It opens the note whose header comes in "extra_note" (a new checklist
 * without one), lists its to-dos, adds one with the add button, and saves the note when the
 * screen leaves the foreground.
 */
open class ChecklistNoteActivity : AppCompatActivity(), ChecklistHost, DataModel {

    lateinit var checklistAdapter: ChecklistAdapter
    lateinit var startActivityLauncher: ActivityResultLauncher<Intent>
    /**
     * Built on first use. The repositories come from Koin's global context, which must be started
     * by then.
     */
    val store: ChecklistNoteLoader by lazy {
        ChecklistNoteLoader(application).apply {
            categoryRepository = GlobalContext.get().get()
            noteRepository = GlobalContext.get().get()
        }
    }

    /** The to-dos as the list shows them: open ones, then the anchor holding the checked ones. */
    private val todoList = ArrayList<ChecklistNote.Todo>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_checklist_note)
        // Must be registered here, because registering once the activity is started throws.
        startActivityLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            MultiplexCallback(4, this) as ActivityResultCallback<ActivityResult>
        )
        checklistAdapter = ChecklistAdapter(this)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = checklistAdapter
        recyclerView.itemAnimator = ChecklistAnimatorListener(checklistAdapter.itemBinder, checklistAdapter)
        ItemTouchHelper(ChecklistSwipeCallback(checklistAdapter)).attachToRecyclerView(recyclerView)
        findViewById<View>(R.id.add_todo).setOnClickListener {
            ChecklistNoteActivityLookup(this, 2).invoke()
        }
        // Read before loading starts, because the loader's callback uses it to tell a new
        // checklist from an existing one.
        store.initHeader = intent.getParcelableExtra<Note.Header>("extra_note")
        lifecycleScope.launch {
            ChecklistHeaderLoader(store) { note ->
                // A new checklist goes to the category of the tab that adds it
                if (store.initHeader == null) note.header.categoryId = intent.getLongExtra("category_id", note.header.categoryId)
                lifecycleScope.launch { showTodos(note) }
            }.load()
        }
        lifecycleScope.launch { ChecklistFlowCollector(checklistAdapter).collect() }
    }

    /** Puts each child under its parent, as the note file stores children by their parent id. */
    private suspend fun showTodos(note: ChecklistNote) {
        // Each load rebuilds the list, so to-dos are never shown twice.
        todoList.clear()
        // The map is built first, so a child listed before its parent still finds it. A child
        // whose parent id is not in the note is shown at the top level.
        val byId = note.todos.associateBy { it.todoId }
        for (todo in note.todos) {
            val parent = if (todo.hasParent()) byId[todo.todoParentId] else null
            if (parent != null) parent.addChild(todo) else todoList.add(todo)
        }
        ChecklistLoadCoroutine(0L, checklistAdapter.todoData).invoke(lifecycleScope)
        // A reminder's "Done" given while no checklist was open checks its to-do now that it is loaded
        ReminderHelper(checklistAdapter).checkCompletedTodoFromDbWhenContextDead()
    }

    override fun onStop() {
        super.onStop()
        // In the app's scope: Back destroys the editor, cancelling its own scope, before the save ends
        CoroutineLauncher.launch { saveNote(this@ChecklistNoteActivity, null, null) }
    }

    override fun getContextInstance() = this

    override fun getDataModel(): DataModel = this

    override fun getLifecycleOwner(): LifecycleOwner = this

    override fun getRecyclerView(): RecyclerView = recyclerView

    /**
     * This is the live list, not a copy, so changes made through it are what saveNote stores.
     */
    override fun getDataList(): MutableList<ChecklistNote.Todo> = todoList

    /**
     * Renames the property's getter, which would otherwise clash on the JVM with
     * getRecyclerView().
     */
    @get:JvmName("checklistView")
    private val recyclerView: RecyclerView by lazy { findViewById(R.id.checklist) }

    companion object {
        /**
         * Saves the to-dos of the list (each parent followed by its children) into the note, or
         * [note] when given, and calls [onSaved] once the note is stored.
         */
        @JvmStatic
        suspend fun saveNote(
            activity: ChecklistNoteActivity,
            note: ChecklistNote?,
            onSaved: (() -> Unit)?
        ) {
            val store = activity.store
            if (note != null) {
                store.note = note
            }
            // With nothing loaded, nothing is saved and onSaved is not called.
            if (store.note == null) {
                return
            }
            // Stored flat, with each parent followed by its children. For example, A with a1 and
            // a2, then B, becomes A, a1, a2, B.
            val flat = ArrayList<ChecklistNote.Todo>()
            for (todo in activity.todoList) {
                // The to-do being typed keeps its text (the editor holds it until editing ends).
                todo.onFinishEdit()
                todo.children.forEach { it.onFinishEdit() }
                flat.add(todo)
                flat.addAll(todo.children)
            }
            store.updateTodos(flat)
            ChecklistNoteLoadJob(store).load()
            onSaved?.invoke()
        }
    }
}
