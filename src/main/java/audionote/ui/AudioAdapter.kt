package audionote.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.motorola.stylus.R
import com.motorola.stylus.note.audio.AudioNote
import com.motorola.stylus.note.audio.my.AudioNoteActivity

/**
 * The recordings of an audio note, one row each, identified by their creation time. A tap on a
 * row plays or pauses it, its delete button asks to delete it ([AudioOperation]).
 */
class AudioAdapter(private val activity: AudioNoteActivity) : RecyclerView.Adapter<AudioNoteViewHolder>() {
    var items: MutableList<AudioNote.Audio> = ArrayList()

    init {
        // Creation times serve as the stable ids, so two recordings must never share one.
        setHasStableIds(true)
    }

    override fun getItemId(position: Int): Long = items[position].createTime

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AudioNoteViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_audio_note, parent, false)
        // The delete button asks to delete (1); any other clicked view in the row plays or pauses
        // (0).
        return AudioNoteViewHolder(view) { id, createTime ->
            AudioOperation(activity).invoke(createTime, if (id == R.id.delete) 1 else 0)
        }
    }

    override fun onBindViewHolder(holder: AudioNoteViewHolder, position: Int) {
        val audio = items[position]
        holder.bind(audio)
        holder.updateIndicator(audio.state)
    }

    /** Redraws the row of the recording made at [createTime] ([type] 14: its progress too). */
    fun refreshItem(type: Int, createTime: Long) {
        // An unknown time gives -1, which refreshItemAt drops.
        refreshItemAt(type, items.indexOfFirst { it.createTime == createTime })
    }

    fun refreshItemAt(type: Int, position: Int) {
        if (position !in items.indices) return
        // The type travels as the payload, which the payload bind below checks.
        notifyItemChanged(position, type)
    }

    override fun onBindViewHolder(holder: AudioNoteViewHolder, position: Int, payloads: MutableList<Any>) {
        onBindViewHolder(holder, position)
        // Every payload still gets a full bind; only type 14 adds the progress.
        if (payloads.contains(14)) {
            holder.updateProgress(items[position].createTime)
        }
    }
}
