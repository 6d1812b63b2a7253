/*
 * Gives a note list item a function object that, for a given type code, finds one child view
 * inside itemView. invoke dispatches each code either to a direct lookup or to getTextView or
 * getImageView, which switch on the same code again to pick the view id. Every call repeats the
 * findViewById lookup. Direct lookups in invoke return null when the layout lacks the id, while
 * getTextView and getImageView, declared non-null, throw NullPointerException instead.
 */
package note.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.motorola.stylus.R
import com.motorola.stylus.note.widget.RoundCornerFrameLayout

/** Looks up one child view of a note item; [type] selects which view is returned. */
class NoteItemViews(val itemView: View, val type: Int) : () -> Any? {

    /**
     * Codes 0, 1, 4, 8 and 9 go to getTextView, and 3, 5, 7 and 10 go to getImageView. Codes 2, 6
     * and 11 are looked up here, and any other code finds the text view from the lrdda R class.
     */
    override fun invoke(): Any? {
        when (type) {
            0 -> {
                return getTextView()
            }
            1 -> {
                return getTextView()
            }
            2 -> {
                return itemView.findViewById<AppCompatCheckBox>(R.id.note_check_box)
            }
            3 -> {
                return getImageView()
            }
            4 -> {
                return getTextView()
            }
            5 -> {
                return getImageView()
            }
            6 -> {
                return itemView.findViewById<RoundCornerFrameLayout>(R.id.note_image_card)
            }
            7 -> {
                return getImageView()
            }
            8 -> {
                return getTextView()
            }
            9 -> {
                return getTextView()
            }
            10 -> {
                return getImageView()
            }
            11 -> {
                return itemView.findViewById<ImageView>(com.lenovo.lr.lrdda.R.id.icon)
            }
            else -> {
                return itemView.findViewById<TextView>(com.lenovo.lr.lrdda.R.id.text)
            }
        }
    }

    /**
     * Code 9 and every code without its own case fall through to note_title, so calling this with
     * an image code still returns the title view.
     */
    fun getTextView(): AppCompatTextView {
        when (type) {
            0 -> {
                return itemView.findViewById<AppCompatTextView>(R.id.noteDate)
            }
            1 -> {
                return itemView.findViewById<AppCompatTextView>(R.id.noteTitle)
            }
            4 -> {
                return itemView.findViewById<AppCompatTextView>(R.id.note_date)
            }
            8 -> {
                return itemView.findViewById<AppCompatTextView>(R.id.note_summary)
            }
            else -> return itemView.findViewById<AppCompatTextView>(R.id.note_title)
        }
    }

    /**
     * Code 10 and every unlisted code map to pin_note.
     */
    fun getImageView(): AppCompatImageView {
        when (type) {
            3 -> {
                return itemView.findViewById<AppCompatImageView>(R.id.audio)
            }
            5 -> {
                return itemView.findViewById<AppCompatImageView>(R.id.note_image)
            }
            7 -> {
                return itemView.findViewById<AppCompatImageView>(R.id.note_image_mask)
            }
            else -> return itemView.findViewById<AppCompatImageView>(R.id.pin_note)
        }
    }
}
