package notepreview

import android.content.Context
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.motorola.stylus.R
import com.motorola.stylus.note.Note

/**
 * The checklist previews of the plug-in: one card per checklist with its title, tinted with its
 * category colour; a tap hands the checklist's header to [onItemClick].
 */
class NotePreviewAdapter(
    private val onItemClick: (Any?) -> Unit,
    private val context: Context,
) : RecyclerView.Adapter<NotePreviewAdapter.PreviewHolder>() {
    val notes = mutableListOf<Note.Header>()
    val categoryColors = mutableListOf<Int>()

    class PreviewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.preview_title)
    }

    override fun getItemCount(): Int = notes.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PreviewHolder =
        PreviewHolder(LayoutInflater.from(context).inflate(R.layout.item_checklist_preview, parent, false))

    override fun onBindViewHolder(holder: PreviewHolder, position: Int) {
        val header = notes[position]
        holder.title.text = header.title
        categoryColors.getOrNull(position)?.let {
            holder.itemView.backgroundTintList = ColorStateList.valueOf(it)
        }
        holder.itemView.setOnClickListener { onItemClick(header) }
    }
}
