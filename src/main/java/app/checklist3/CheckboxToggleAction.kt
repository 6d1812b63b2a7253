package app.checklist3

import app.checklist4.TodoItemViewHolder

class CheckboxToggleAction(private val holder: TodoItemViewHolder) : () -> Unit {
         // Flip the checkbox state unless it is busy.
    override fun invoke()= holder.checkbox.run { if(!isBusy) setChecked(!isChecked, true) }
         }
