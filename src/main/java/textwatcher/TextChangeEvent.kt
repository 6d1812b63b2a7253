package textwatcher

import android.text.Editable
import android.text.TextWatcher

/** A [TextWatcher] whose text-changed step is a lambda, set by the code that installs it. */
class TextChangeEvent : TextWatcher {
    /**
     * While null, text changes go unheard; the other two callbacks always do nothing.
     */
    var onTextChanged: ((CharSequence, Int, Int, Int) -> Unit)? = null

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        onTextChanged?.invoke(s, start, before, count)
    }

    override fun afterTextChanged(s: Editable) {}
}
