/*
 * Keeps a text field's character counter current. Mode 0 asks the fragment to update the counter
 * and alert views. Any other mode receives a TextChangeEvent and installs a mode-0 instance as its
 * onTextChanged handler, so each text change refreshes the counter.
 */
package app.sticky.text

import android.view.View
import android.widget.TextView
import com.motorola.stylus.note.sticky.text.EditTextFragment
import textwatcher.TextChangeEvent

public class EditTextCounterListener(private val fragment: EditTextFragment, private val counter: TextView, private val alert: View, private val mode: Int) : Function1<Any?, Unit> {

    override fun invoke(o: Any?) {
        when (this.mode) {
            0 -> {
                this.fragment.updateCounter(this.counter, this.alert)
            }
            else -> {
                // The argument must be a TextChangeEvent, and the handler's four text-change
                // arguments are ignored.
                val refresh = EditTextCounterListener(this.fragment, this.counter, this.alert, 0)
                (o as TextChangeEvent).onTextChanged = { _, _, _, _ -> refresh(null) }
            }
        }
    }
}
