/*
 * Builds a bottom-anchored, non-cancelable alert dialog from the summarize layout and keeps its
 * views in nullable fields, so SummaryObserver and SummaryActionListener can update them. show()
 * inflates and wires the dialog, then asks the composer to run "getTextExcludingSummary" with a
 * callback. The AiCoreClient is fetched lazily from Koin's global context. reset() is the shared
 * teardown that cancel, copy and the observer's result handling all reach. After it runs, the view
 * fields and callbacks are null, so later safe-call updates through them do nothing.
 */
package app.summary

import app.aicore.AiCoreClient
import app.note.actions.CallbackReceiver
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog.Builder
import com.motorola.aicore.sdk.connection.AIConnectionState
import app.stylus.BaseNoteActivity as AbsNoteActivity
import com.motorola.stylus.R
import com.motorola.stylus.note.text.composer.EditTextComposer
import org.koin.core.context.GlobalContext
import androidx.appcompat.app.AlertDialog
import app.tasks.SwitchLambda

class SummaryDialog(
    val context: Context,
    val composer: EditTextComposer,
    val insertOnSuccess: Boolean,
) {
    /**
     * This resolves on the first getViewModel() call, so an AiCoreClient must be registered in
     * Koin's global context by then.
     */
    val viewModelLazy = lazy {
        GlobalContext.get().get<AiCoreClient>()
    }

    var dialog: AlertDialog? = null
    var summaryText: TextView? = null
    var errorText: TextView? = null
    var errorImage: ImageView? = null
    var errorLayout: LinearLayout? = null
    var summaryGenView: TextView? = null
    var progressLayout: View? = null
    var progressBar: ProgressBar? = null
    var addToNoteButton: ImageView? = null
    var copyButton: ImageView? = null
    var cancelButton: ImageButton? = null
    var buttonLayout: LinearLayout? = null
    var addToNoteLayout: LinearLayout? = null
    var copyLayout: LinearLayout? = null
    var summaryScrollView: View? = null

    var onSummaryAccepted: ((summary: String, source: Any?)-> Unit)? = null
    var onDismiss: (() -> Unit)? = null
    var pendingText: String? = null
    /**
     * Code 0 makes the observer treat each change as a summary result aimed at this dialog.
     * reset() removes it from uiState only while observing is true.
     */
    val observer = SummaryObserver(0, this)
    var observing = false

    fun show() {
        val view: View =
            LayoutInflater.from(context).inflate(R.layout.summarize_layout, null)

        // If this returns early, the layout has already been inflated but dialog stays null and no
        // script is run.
        if (context is AbsNoteActivity<*,*> && context.isFinishing) {
            return
        }
        val builder = Builder(context)
        builder.setView(view)
        dialog = builder.create()

        val window = dialog?.window
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window?.setGravity(Gravity.BOTTOM)
        summaryText = view.findViewById(R.id.summarizeTextView)
        errorText = view.findViewById(R.id.errorMsgView)
        errorImage = view.findViewById(R.id.errorImage)
        errorLayout = view.findViewById(R.id.ErrorLayout)
        progressLayout = view.findViewById(R.id.progressLayout)
        progressBar = view.findViewById(R.id.progressBar)
        summaryGenView = view.findViewById(R.id.summaryGenVw)
        addToNoteButton = view.findViewById(R.id.btnAddToNote)
        buttonLayout = view.findViewById(R.id.buttonLayout)
        copyButton = view.findViewById(R.id.btnCopyToClipboard)
        cancelButton = view.findViewById(R.id.btnCancel)
        addToNoteLayout = view.findViewById(R.id.addToNoteBtnLayout)
        copyLayout = view.findViewById(R.id.copyToClipboardBtnLayout)
        summaryScrollView = view.findViewById(R.id.summaryTextScrollView)

        // The button row starts disabled and dimmed to 0.38 alpha. SummaryObserver enables it and
        // sets alpha back to 1 only on a successful result.
        buttonLayout?.isEnabled = false
        buttonLayout?.alpha = 0.38f
        buttonLayout?.isClickable = false

        // The two layouts are clickable now, but they only get listeners once a successful summary
        // arrives.
        addToNoteLayout?.isClickable = true
        copyLayout?.isClickable = true
        // Action 0 is ACTION_CANCEL, so this button runs onDismiss and then reset().
        cancelButton?.setOnClickListener(SummaryActionListener(action = 0, controller = this))

        // Back presses and outside taps do not close the dialog, so it closes only through
        // reset().
        dialog!!.setCancelable(false)
        dialog!!.show()

        // The note text is requested only after the dialog is showing. The reply goes to a
        // CallbackReceiver that wraps a SwitchLambda built with code 25 and this dialog.
        val flareFlux = SwitchLambda(25, this)
        composer.callScript(
            "getTextExcludingSummary",
            callback = CallbackReceiver(
                flareFlux,
                2
            )
        )
    }
    fun getViewModel(): AiCoreClient = viewModelLazy.value
    /**
     * The steps run in order: detach the observer, clear the pending input, unbind the model, drop
     * view and callback references, and dismiss.
     */
    fun reset() {
        if (observing) {
            getViewModel().uiState.removeObserver(observer)
            observing = false
        }
        getViewModel().textToSummarize = ""
        val client = getViewModel()
        // The unbind is attempted only while connected, and any Throwable is printed and swallowed
        // so the rest of the teardown still runs.
        if (client.connectionState == AIConnectionState.CONNECTED) {
            try {
                client.summarizationModel.unbindFromService()
            } catch (th: Throwable) {
                th.printStackTrace()
            }
        }
        // For example, after chatAbLambda calls reset() in insert mode, the listener setup and
        // cancel-button update that follow it find null fields and do nothing.
        summaryText = null
        errorLayout = null
        errorText = null
        errorImage = null
        progressBar = null
        progressLayout = null
        summaryGenView = null
        addToNoteButton = null
        buttonLayout = null
        copyButton = null
        cancelButton = null
        addToNoteLayout = null
        copyLayout = null
        summaryScrollView = null
        onSummaryAccepted = null
        onDismiss = null
        // dialog is set to null only when it was showing and has just been dismissed.
        if (dialog != null && dialog!!.isShowing) {
            dialog!!.dismiss()
            dialog = null
        }
    }
}
