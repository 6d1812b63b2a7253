package com.motorola.stylus.note.audio

import android.content.Context
import android.text.format.DateUtils
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.motorola.stylus.note.NoteItem
import java.util.Locale

/**
 * An audio note: its recordings in the order they were made. The note file keeps each
 * recording's file name; the file itself sits next to the note.
 */
class AudioNote : NoteItem() {

    /**
     * New recordings are appended, so the list keeps the order they were made in.
     */
    @SerializedName("audios")
    @Expose
    val audios: MutableList<Audio> = ArrayList()

    /**
     * A note counts as empty only when it has no recordings.
     */
    override val isEmpty: Boolean
        get() = audios.isEmpty()

    /**
     * One recording, in the file [path] next to the note (a new one is named by the time it is
     * made). The state is what the audio list shows: 1 recording, 4 playing, 5 paused,
     * 6 idle (see AudioNoteViewHolder.updateIndicator); it is not saved.
     */
    class Audio @JvmOverloads constructor(
        @SerializedName("path") @Expose var path: String? = "audio_${System.currentTimeMillis()}.wav",
        @SerializedName("duration") @Expose var duration: Long = 0,
        @SerializedName("create_time") @Expose var createTime: Long = System.currentTimeMillis(),
        @SerializedName("translation") @Expose var translation: String? = null,
        @Transient var state: Int = 6,
        @Transient var translateState: Int = 0,
    ) {
        /** The recording's date and time, as the list names it. */
        fun getAudioNameFormat(context: Context): String =
            DateUtils.formatDateTime(context, createTime, DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_TIME)

        /** The length as m:ss, or h:mm:ss from one hour on. */
        fun getAudioDurationFormat(): String {
            // Integer division drops the milliseconds. For example, 125000 ms gives "2:05" and
            // 3725000 ms gives "1:02:05".
            val seconds = duration / 1000
            return if (seconds >= 3600) {
                // Locale.US keeps the digits and separators the same in every locale.
                String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)
            } else {
                String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60)
            }
        }
    }
}
