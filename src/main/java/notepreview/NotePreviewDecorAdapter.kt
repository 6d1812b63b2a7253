package notepreview

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/** The adapter the preview list is given: it shows the previews of [inner] as they are. */
class NotePreviewDecorAdapter(private val inner: NotePreviewAdapter) :
    RecyclerView.Adapter<NotePreviewAdapter.PreviewHolder>() {

    /**
     * Changes must be notified on this adapter; notifying inner reaches no list.
     */
    override fun getItemCount(): Int = inner.itemCount

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        inner.onCreateViewHolder(parent, viewType)

    override fun onBindViewHolder(holder: NotePreviewAdapter.PreviewHolder, position: Int) =
        inner.onBindViewHolder(holder, position)
}
