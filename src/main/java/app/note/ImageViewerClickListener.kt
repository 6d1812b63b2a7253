package app.note

import android.view.View
import com.motorola.stylus.R
import com.motorola.stylus.note.text.TextNoteActivity

/**
 * The buttons of the text note's picture viewer: kind 0 closes it, 1 (a tap on the picture) shows
 * or hides its buttons, any other kind deletes the picture from the note and closes the viewer.
 */
class ImageViewerClickListener(private val fragment: TextNoteActivity.ImageViewerFragment, private val kind: Int) :
    View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
            0 -> fragment.closeViewer()
            1 -> {
                // A tap that comes while the fragment has no view is ignored.
                val root = fragment.view ?: return
                for (id in intArrayOf(R.id.back, R.id.delete)) {
                    val button = root.findViewById<View>(id)
                    // Each button flips on its own, so they stay in step only if they start out
                    // alike.
                    button.visibility = if (button.visibility == View.VISIBLE) View.INVISIBLE else View.VISIBLE
                }
            }
            else -> {
                (fragment.requireActivity() as TextNoteActivity).composer.deleteImage(fragment.relativePath)
                // The picture leaves the note before the viewer closes.
                fragment.closeViewer()
            }
        }
    }
}
