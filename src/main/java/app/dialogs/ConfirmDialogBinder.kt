/*
 * Fills a dialog's content view by setting the title and message text from resource ids. For each
 * of two buttons, it shows the button, sets its label and attaches a click handler only when that
 * button's text resource is nonzero. As a (View, AlertDialogBuilder) function, it is called with
 * the view to bind.
 */
package app.dialogs

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import app.receiver.AlertDialogBuilder
import app.resources.ViewIds

/**
 * 다이얼로그 content view에 제목, 메시지, 버튼을 바인딩한다.
 */
class ConfirmDialogBinder(
    private val titleRes: Int,
    private val messageRes: Int,
    private val positiveTextRes: Int,
    private val positiveListener: (View, AlertDialogBuilder) -> Unit,
    private val negativeTextRes: Int,
    private val negativeListener: (View, AlertDialogBuilder) -> Unit,
) : (View, AlertDialogBuilder) -> Unit {

    override fun invoke(view: View, dialog: AlertDialogBuilder) {
        view.findViewById<AppCompatTextView>(ViewIds.title).setText(titleRes)
        view.findViewById<AppCompatTextView>(ViewIds.message).setText(messageRes)

        val bt1 = view.findViewById<AppCompatTextView>(ViewIds.click_bt_1)
        // A zero text id leaves this button's visibility and listener unchanged. The positive
        // button's handler is built with index 0 and the negative one with index 1.
        positiveTextRes.takeIf { it != 0 }?.let {
            bt1.visibility = View.VISIBLE
            bt1.setText(it)
            bt1.setOnClickListener(DialogButtonListener(positiveListener, view, dialog, 0))
        }

        val bt2 = view.findViewById<AppCompatTextView>(ViewIds.click_bt_2)
        negativeTextRes.takeIf { it != 0 }?.let {
            bt2.visibility = View.VISIBLE
            bt2.setText(it)
            bt2.setOnClickListener(DialogButtonListener(negativeListener, view, dialog, 1))
        }
    }
}
