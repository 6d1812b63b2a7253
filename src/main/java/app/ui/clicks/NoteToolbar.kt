package app.ui.clicks

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView

/**
 * The panel of an offline transcription: a loading indicator while it runs, then a message with
 * OK and cancel buttons on failure (SummaryObserver kind 3). [onTranscribed] gets the text, a
 * retried result goes to [onResult] (TaskRunnable), and [onDismiss] hears the user close it
 * (ViewClickHandler). Nothing in the tree builds or shows it yet.
 */
class NoteToolbar(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    /**
     * Every view stays null until it is assigned; a null callback means nothing hears that event.
     */
    @JvmField var loadingView: View? = null
    @JvmField var loadingIcon: View? = null
    @JvmField var loadingText: View? = null
    @JvmField var messageView: TextView? = null
    @JvmField var okButton: Button? = null
    @JvmField var cancelButton: Button? = null
    @JvmField var onTranscribed: ((String) -> Unit)? = null
    @JvmField var onResult: ((String) -> Unit)? = null
    @JvmField var onDismiss: ((Boolean) -> Unit)? = null
    /**
     * False by default.
     */
    @JvmField var isRetryable = false

    /** Takes the panel off the screen. */
    fun dismiss() {
        (parent as? ViewGroup)?.removeView(this)
    }
}
