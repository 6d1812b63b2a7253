/*
 * Handles clicks on the summary dialog's buttons. An action of ACTION_CANCEL runs the dialog's
 * dismiss callback and then resets it. Any other action copies the shown summary to the clipboard,
 * shows the copy button as selected and then resets the dialog.
 */
package app.summary

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import com.motorola.stylus.R

class SummaryActionListener(val controller: SummaryDialog,
                            val action: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when(action) {
            ACTION_CANCEL -> {
                controller.onDismiss?.invoke()
                controller.reset()
            }
            else -> {
                val text = controller.summaryText?.text as String
                val clipboard = controller.context.getSystemService(
                    Context.CLIPBOARD_SERVICE
                ) as ClipboardManager
                val clip = ClipData.newPlainText("label", text)
                clipboard.setPrimaryClip(clip)
                controller.copyButton?.setImageResource(R.drawable.content_copy_selected)
                // The reset comes last because it nulls copyButton and summaryText, which this
                // branch reads first.
                controller.reset()
            }
        }
    }

    companion object {
        const val ACTION_CANCEL = 0
        const val ACTION_COPY = 1
    }
}
