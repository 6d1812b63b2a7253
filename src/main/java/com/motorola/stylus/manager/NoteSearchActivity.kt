package com.motorola.stylus.manager

import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.notes.NoteSearchAdapter
import app.notes.SearchNotesCoroutine
import com.motorola.stylus.R
import com.motorola.stylus.note.Note
import com.motorola.stylus.note.NoteEventListener
import com.motorola.stylus.note.NoteRepositoryImpl
import com.motorola.stylus.note.NoteType
import com.motorola.stylus.view.LottieAnimationViewExt
import decoration.ListItemDecoration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.core.context.GlobalContext

/**
 * Note search (action com.motorola.stylus.note.search), opened from a tab's menu with the tab's
 * "category_id", "notes_type_name", "is_list" and "search_hint": lists the tab's notes whose
 * title or text contains the query typed in the search box.
 */
class NoteSearchActivity : AppCompatActivity() {
    /** The tab's notes, searched on each change of the query. */
    @JvmField
    val allNotes = ArrayList<Note.Header>()
    @JvmField
    val searchResults = ArrayList<Note.Header>()
    @JvmField
    var query: String? = null
    /** The tab's category, which the result cards are bound with. */
    @JvmField
    var imageViewModel: Long = -100L
    /** The query as the result cards highlight it. */
    @JvmField
    var bindConfig: String? = null
    lateinit var mAdapter: NoteSearchAdapter
    lateinit var mResultsRecyclerView: RecyclerView
    lateinit var decoration: ListItemDecoration
    lateinit var noResults: View
    lateinit var noResultsAnim: LottieAnimationViewExt

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_note_search)
        // Without the extra, -100 is used, the all-notes category.
        imageViewModel = intent.getLongExtra("category_id", -100L)
        val isList = intent.getBooleanExtra("is_list", false)
        // A missing type searches all notes; an unknown name makes valueOf throw
        // IllegalArgumentException.
        val type = intent.getStringExtra("notes_type_name")?.let { NoteType.valueOf(it) } ?: NoteType.ALLNOTES
        // The bound NoteEventListener must be a NoteRepositoryImpl, or this cast throws.
        val repository = GlobalContext.get().get<NoteEventListener>() as NoteRepositoryImpl
        // The notes are read once here; changes made while the search is open are not seen.
        allNotes.addAll(
            repository.getHeadersByCategory(imageViewModel)
                .filter { type == NoteType.ALLNOTES || it.type == type }
        )
        noResults = findViewById(R.id.no_results)
        noResultsAnim = findViewById(R.id.no_results_anim)
        // The same 7dp spacing goes on all four sides of each result.
        val spacing = resources.getDimension(R.dimen.dp_7).toInt()
        decoration = ListItemDecoration(spacing, spacing, spacing, spacing)
        mResultsRecyclerView = findViewById(R.id.search_results)
        mResultsRecyclerView.layoutManager =
            if (isList) LinearLayoutManager(this) else StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        mResultsRecyclerView.addItemDecoration(decoration)
        mAdapter = NoteSearchAdapter(this, isList)
        mResultsRecyclerView.adapter = mAdapter
        val searchBox = findViewById<EditText>(R.id.search_text)
        searchBox.hint = intent.getStringExtra("search_hint")
        // Searches on every edit of the box; a null Editable is searched as null.
        searchBox.doAfterTextChanged { search(it?.toString()) }
        findViewById<View>(R.id.search_back).setOnClickListener { finish() }
    }

    /** Lists the notes that match [text]; an empty query lists none. */
    fun search(text: String?) {
        // The coroutine reads query and bindConfig from the activity, so both are set before it is
        // launched.
        query = text
        bindConfig = text
        // The cast only changes the static type; nothing is checked at runtime.
        @Suppress("UNCHECKED_CAST")
        lifecycleScope.launch(block = SearchNotesCoroutine(this, null) as suspend CoroutineScope.() -> Unit)
    }
}
