/*
 * Binds one note header into a list card. It resets selection, decides whether a thumbnail frame
 * shows, colors the card from its category, loads the preview with Glide, and fills in the date,
 * title, snippet, audio-attachment and pinned indicators. bind sets every view it touches, so a
 * recycled holder keeps nothing from its previous note. setSelectedState can afterwards turn the
 * selection look back on. Categories come from a repository injected through Koin's global
 * context, and a feature-flag boolean resource changes several default titles and how text notes
 * are parsed.
 */
package app.dialog

import android.content.Context
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.updateLayoutParams
import app.ai.helper.NoteColors
import app.note.NoteTextContent
import app.notes.NoteDates
import app.settings.LogTags
import app.settings2.SettingsPrefs
import app.stylus.CategoryRepository
import com.bumptech.glide.RequestManager
import com.motorola.stylus.R
import com.motorola.stylus.note.MergedNoteData
import com.motorola.stylus.note.Note
import com.motorola.stylus.note.NoteFileUtils
import com.motorola.stylus.note.NoteType
import com.motorola.stylus.note.audio.AudioNote
import com.motorola.live.message.note.widget.RoundCornerFrameLayout
import org.koin.core.context.GlobalContext
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.signature.ObjectKey
import textutil.ListUtils
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import java.io.IOException
import java.util.zip.ZipFile

/**
 * Child views are looked up lazily, so each findViewById runs once per holder, on first use.
 */
class NoteHeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    private val checkBoxView by lazy { view.findViewById<AppCompatCheckBox>(R.id.card_checkbox) }
    private val thumbnailFrame by lazy { view.findViewById<RoundCornerFrameLayout>(R.id.thumbnail_frame) }
    private val typeIcon by lazy { view.findViewById<AppCompatImageView>(R.id.type_icon) }
    private val thumbnail by lazy { view.findViewById<AppCompatImageView>(R.id.thumbnail) }
    private val dateText by lazy { view.findViewById<AppCompatTextView>(R.id.date_text) }
    private val titleText by lazy { view.findViewById<AppCompatTextView>(R.id.title_text) }
    private val snippetText by lazy { view.findViewById<AppCompatTextView>(R.id.snippet_text) }
    private val attachmentIcon by lazy { view.findViewById<AppCompatImageView>(R.id.attachment_icon) }
    private val pinnedIcon by lazy { view.findViewById<AppCompatImageView>(R.id.pinned_icon) }
    /**
     * The category repository is resolved from Koin's global context on first access, with
     * synchronized lazy initialization.
     */
    private val categories: CategoryRepository by GlobalContext.get().inject(mode = LazyThreadSafetyMode.SYNCHRONIZED)

    /**
     * Opening the note archive can throw IOException. width is the side, in pixels, of the square
     * thumbnail frame. A non-empty query switches the title and snippet to highlighted search
     * text.
     */
    @Throws(IOException::class)
    fun bind(
        noteHeader: Note.Header,
        actionMode: Boolean,
        pinnedCategoryId: Long,
        requestManager: RequestManager,
        width: Int,
        query: String?
    ) {
        // The holder is reused across notes, so selection is cleared before anything else.
        // setSelectedState restores it when needed.
        itemView.isSelected = false
        getCheckBox().isChecked = false
        getCheckBox().visibility = View.GONE
        typeIcon.visibility = View.GONE
        val type = noteHeader.type
        // Only text, journal and merged notes read text from the header extra. A missing extra or
        // value gives an empty string, which becomes the snippet when no search hit is shown.
        val content = if (type == NoteType.TEXT || type == NoteType.JOURNALNOTE || type == NoteType.MERGEDNOTE) {
            noteHeader.extra?.getPrimitiveExtra("EXTRA_TEXT_NOTE_TEXT") as String? ?: ""
        } else ""
        // Text-based notes keep their preview image inside the note archive
        val hasThumbnail = if (type == NoteType.TEXT || type == NoteType.MERGEDNOTE || type == NoteType.JOURNALNOTE) {
            // realPath must be non-null for these types. A thumbnail counts only when the entry
            // exists and its size is above zero, so a zero-byte entry hides the frame.
            ZipFile(noteHeader.realPath!!).use { (it.getEntry("thumbnail.png")?.size ?: 0L) > 0L }
        } else false
        // Drawing and unlimited-canvas notes show the frame without any archive check.
        thumbnailFrame.visibility = if (hasThumbnail || type == NoteType.DRAW || type == NoteType.UNLIMITEDCANVAS) View.VISIBLE else View.GONE
        val context = itemView.context.applicationContext
        // The note's own category is tried first, then the pinned category. Only when both return
        // null is the miss logged and a color derived from the pinned id: five listed negative ids
        // use getNoteColor, and every other id goes to mapCategoryColor after truncation to Int.
        val backgroundColor = categories.getCategory(noteHeader.categoryId)?.resolveColor(context)
            ?: categories.getCategory(pinnedCategoryId)?.resolveColor(context)
            ?: run {
                Log.e(LogTags.tag(), "Header($noteHeader) category does not exist.", null)
                categories.getCategory(pinnedCategoryId)?.resolveColor(context) ?: when {
                    pinnedCategoryId == -99L || pinnedCategoryId == -100L || pinnedCategoryId == -98L || pinnedCategoryId == -97L || pinnedCategoryId == -96L -> NoteColors.getNoteColor(context, pinnedCategoryId)
                    else -> NoteColors.mapCategoryColor(context, pinnedCategoryId.toInt())
                }
            }
        itemView.setBackgroundColor(backgroundColor)
        // In action mode the preview loads whatever the frame's visibility is and without
        // resizing. Otherwise it loads only into a visible frame, sized as a width-by-width
        // square. Using modifyTime as the signature gives an edited note a new cache key, so Glide
        // fetches a fresh image.
        when {
            actionMode -> {
                requestManager.load(noteHeader).transform(CenterCrop()).signature(ObjectKey(noteHeader.modifyTime)).into(thumbnail)
            }
            thumbnailFrame.visibility == View.VISIBLE -> {
                thumbnailFrame.updateLayoutParams<ViewGroup.LayoutParams> { this.width = width; height = width }
                thumbnail.updateLayoutParams<ViewGroup.LayoutParams> { height = width }
                requestManager.load(noteHeader).transform(CenterCrop()).signature(ObjectKey(noteHeader.modifyTime)).into(thumbnail)
            }
        }
        dateText.text = NoteDates.formatTime(context, noteHeader.modifyTime)
        // A non-empty title is highlighted against the query when there is one, else shown as is.
        // An empty title falls back to a per-type default. For example, an untitled drawing note
        // shows the merged-note default when the feature flag is true, and the drawing default
        // when it is false.
        titleText.text = if (!noteHeader.title.isNullOrEmpty()) query?.let { ListUtils.highlight(0, context, noteHeader.title.toString(), it) } ?: noteHeader.title else when (noteHeader.type) {
            NoteType.TEXT -> if (GlobalContext.get().get<Context>().resources.getBoolean(R.bool.support_v6_p1_features)) context.getString(R.string.default_merged_note_item_title) else context.getString(R.string.default_text_note_item_title)
            NoteType.CHECKLIST -> if (GlobalContext.get().get<Context>().resources.getBoolean(R.bool.support_v6_p1_features)) context.getString(R.string.default_checklist_item_title) else context.getString(R.string.default_checklist_note_item_title)
            NoteType.DRAW -> if (GlobalContext.get().get<Context>().resources.getBoolean(R.bool.support_v6_p1_features)) context.getString(R.string.default_merged_note_item_title) else context.getString(R.string.default_draw_note_item_title)
            NoteType.AUDIO -> if (GlobalContext.get().get<Context>().resources.getBoolean(R.bool.support_v6_p1_features)) context.getString(R.string.default_merged_note_item_title) else context.getString(R.string.default_audio_note_item_title)
            NoteType.UNLIMITEDCANVAS -> context.getString(R.string.default_canvas_item_title)
            NoteType.MERGEDNOTE -> context.getString(R.string.default_merged_note_item_title)
            NoteType.JOURNALNOTE -> context.getString(R.string.default_merged_note_item_title)
            else -> "All notes"
        }
        // The snippet view shows for the three text types plus drawing and canvas notes. For
        // drawings, content is empty, so the snippet stays blank unless a search hit supplies
        // text.
        val hasContent = noteHeader.type == NoteType.TEXT || noteHeader.type == NoteType.JOURNALNOTE || noteHeader.type == NoteType.MERGEDNOTE || noteHeader.type == NoteType.DRAW || noteHeader.type == NoteType.UNLIMITEDCANVAS
        // Kinds 3 and 2 get identical highlighting. If no search info has either kind, the result
        // is null and the snippet falls back to content.
        val snippet: CharSequence? = if (!query.isNullOrEmpty()) {
            var tempSnippet: CharSequence? = null
            var i = 0
            // Stops at the first search hit whose type is 3 or 2, so later hits are never shown.
            // Throws if searchInfos is null while a query is set.
            while (i < noteHeader.searchInfos!!.size && tempSnippet == null) {
                tempSnippet = if (noteHeader.searchInfos!![i].kind == 3) {
                    ListUtils.highlight(1, context, noteHeader.searchInfos!![i].text, query)
                } else if (noteHeader.searchInfos!![i].kind == 2) {
                    ListUtils.highlight(1, context, noteHeader.searchInfos!![i].text, query)
                } else null
                i++
            }
            tempSnippet
        } else null
        snippetText.text = snippet ?: content
        snippetText.visibility = if (hasContent) View.VISIBLE else View.GONE
        // The stored audio count from NoteFileUtils is preferred. Only when it is null is the note
        // parsed, which reads the note body. A count of 0 or below hides the icon and 1 or more
        // shows it. A null parse result also hides it.
        attachmentIcon.visibility = when {
            noteHeader.type == NoteType.MERGEDNOTE -> NoteFileUtils.audioCount(noteHeader)?.let { if (it <= 0) View.GONE else View.VISIBLE } ?: (noteHeader.parse() as MergedNoteData?)?.hasAudio()?.let { if (!it) View.GONE else View.VISIBLE } ?: View.GONE
            // Without a stored count, the feature flag decides whether a text note is parsed as
            // merged data or as plain text content (a journal note is always text content).
            noteHeader.type == NoteType.TEXT || noteHeader.type == NoteType.JOURNALNOTE -> NoteFileUtils.audioCount(noteHeader)?.let { if (it <= 0) View.GONE else View.VISIBLE } ?: if (GlobalContext.get().get<Context>().resources.getBoolean(R.bool.support_v6_p1_features) && noteHeader.type == NoteType.TEXT) (noteHeader.parse() as MergedNoteData?)?.hasAudio()?.let { if (it) View.VISIBLE else View.GONE } ?: View.GONE else (noteHeader.parse() as NoteTextContent?)?.let { if (it.hasAudio()) View.VISIBLE else View.GONE } ?: View.GONE
            // For audio notes, a missing stored count falls back to the size of the parsed
            // AudioNote's audio list. A parse result of another type gives null and hides the
            // icon.
            noteHeader.type == NoteType.AUDIO -> (NoteFileUtils.audioCount(noteHeader) ?: (noteHeader.parse() as? AudioNote)?.audios?.size)?.let { if (it <= 0) View.GONE else View.VISIBLE } ?: View.GONE
            else -> View.GONE
        }
        // The pinned icon shows only when the saved pinned_note_name preference equals this note's
        // realPath exactly. A missing preference hides it.
        val pinnedNoteName = SettingsPrefs.getString("pinned_note_name")
        pinnedIcon.visibility = if (pinnedNoteName != null && pinnedNoteName == noteHeader.realPath) View.VISIBLE else View.GONE
    }

    /**
     * Item selection, checkbox and type icon change together. bind clears all three, so this must
     * run after bind to show a card as selected.
     */
    fun setSelectedState(set: Boolean) {
        itemView.isSelected = set
        getCheckBox().isChecked = set
        getCheckBox().visibility = if (set) View.VISIBLE else View.GONE
        typeIcon.visibility = if (set) View.VISIBLE else View.GONE
    }

    /**
     * Returns the lazily found checkbox, which is the same view bind and setSelectedState update.
     */
    fun getCheckBox(): AppCompatCheckBox = checkBoxView
}
