/*
 * Wraps an ActivityResultLauncher as a no-argument function that launches it with Unit and no
 * launch options.
 */
package app.stylus

import androidx.activity.result.ActivityResultLauncher

class DialogDismissAction(
    private val callback: ActivityResultLauncher<Unit>,
    private val kind: Int
) : () -> Unit {

    override fun invoke() {
        runCallback()
    }

    private fun runCallback() {
        callback.launch(Unit, null)
    }
}
