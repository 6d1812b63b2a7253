/*
 * Sets up a text-change event so that each edit reruns CategoryDialogs.validateCategoryName with
 * the same name, field, layout and button.
 */
package app.dialog

import android.widget.Button
import android.widget.EditText
import com.google.android.material.textfield.TextInputLayout
import textwatcher.TextChangeEvent

class TextFieldListenerSetup(private val name: String?,
                             private val input: EditText,
                             private val layout: TextInputLayout,
                             private val button: Button) : (TextChangeEvent) -> Unit {
    override fun invoke(event: TextChangeEvent) {
        // All four callback arguments are ignored; validation is given the EditText instead.
        event.onTextChanged = { _: CharSequence, _: Int, _: Int, _: Int ->
            CategoryDialogs.validateCategoryName(name, input, layout, button)
        }
    }
}
