/*
 * Handles a toolbar click chosen by clickType. With 0 it fires onDismiss with true and then
 * dismisses the toolbar, and with any other value it may send the hosting BaseNoteActivity's task
 * to the back.
 */
package app.ui.clicks

import android.view.View
import app.stylus.BaseNoteActivity

class ViewClickHandler(val parentView: NoteToolbar, val clickType: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        if (clickType != 0) {
            // A context that is not a BaseNoteActivity, or one that refuses, makes the click do
            // nothing.
            val activity = (this.parentView.context as? BaseNoteActivity<*, *>)
            if (activity != null && activity.shouldMoveTaskToBack()) {
                activity.moveTaskToBack(true)
                return
            }
            return
        }
        // onDismiss runs before dismiss() and is skipped when it is null.
        parentView.onDismiss?.invoke(true)
        parentView.dismiss()
    }
}
