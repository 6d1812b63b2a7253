package app.note

import com.motorola.stylus.note.text.TextNoteActivity

/**
 * Runs the action now if the activity's content has loaded; otherwise it adds the action to the
 * activity's pendingTasks without running it.
 */
suspend fun pendingActionCoroutine(activity: TextNoteActivity, action: suspend () -> Unit) {
        val activity2 = activity
        if (activity2.contentLoaded.get()) {
            action()
        } else {
            activity2.pendingTasks.add(action)
        }
    }
