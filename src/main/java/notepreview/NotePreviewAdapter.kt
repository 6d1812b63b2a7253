package notepreview

import android.content.Context
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.notes.NoteDates
import com.motorola.stylus.R
import com.motorola.stylus.note.Note

/**
 * The checklist previews of the plug-in: one card per checklist with its title, to-dos and date,
 * tinted with its category colour; a tap hands the checklist's header to [onItemClick].
 */
class NotePreviewAdapter(
    private val onItemClick: (Any?) -> Unit,
    private val context: Context,
) : RecyclerView.Adapter<NotePreviewAdapter.PreviewHolder>() {
    /**
     * Colours pair with notes by index; a note without a colour leaves its card untinted.
     */
    val notes = mutableListOf<Note.Header>()
    val categoryColors = mutableListOf<Int>()

    class PreviewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.preview_title)
        val todos: TextView = view.findViewById(R.id.preview_todos)
        val date: TextView = view.findViewById(R.id.preview_date)
    }

    /**
     * The count follows notes only; categoryColors may be shorter.
     */
    override fun getItemCount(): Int = notes.size

    /**
     * Inflated with the parent for layout params but not attached; the RecyclerView adds it.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PreviewHolder =
        PreviewHolder(LayoutInflater.from(context).inflate(R.layout.item_checklist_preview, parent, false))

    override fun onBindViewHolder(holder: PreviewHolder, position: Int) {
        val header = notes[position]
        // As the home list's checklist card: its title, else the checklists' default title, and its date
        holder.title.text = header.title?.takeIf { it.isNotEmpty() } ?: context.getString(
            if (context.resources.getBoolean(R.bool.support_v6_p1_features)) R.string.default_checklist_item_title
            else R.string.default_checklist_note_item_title
        )
        // The to-dos' words, which the saved checklist's header carries as its text (kind 3)
        holder.todos.text = header.searchInfos.orEmpty().filter { it.kind == 3 }.joinToString("\n") { it.text }
        holder.date.text = NoteDates.formatTime(context, header.modifyTime)
        categoryColors.getOrNull(position)?.let {
            holder.itemView.backgroundTintList = ColorStateList.valueOf(it)
        }
        // Hands over the header bound here rather than a position, so later list changes cannot
        // misroute the tap.
        holder.itemView.setOnClickListener { onItemClick(header) }
    }
}
