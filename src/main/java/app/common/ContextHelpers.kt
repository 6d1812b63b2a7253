package app.common

import android.app.Activity
import android.content.Context
import android.widget.Toast
import app.core.AppContainer
import app.stylus.BaseNoteActivity

/** The activity this context is or wraps; null: none. */
fun Context.findActivity(): Activity? = AppContainer.findActivity(this)

/** The note screen this context belongs to. */
fun Context.appInstance(): BaseNoteActivity<*, *> = findActivity() as BaseNoteActivity<*, *>

/**
 * Always uses the short duration. The caller's context decides where the toast belongs.
 */
fun Context.showToast(resId: Int) {
    Toast.makeText(this, resId, Toast.LENGTH_SHORT).show()
}
