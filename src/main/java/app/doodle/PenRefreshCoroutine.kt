/*
 * Suspending block that waits 200 ms, then updates the owner's window property from its current
 * note drawer.
 */
package app.doodle

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class PenRefreshCoroutine(private val menu: DoodleController) : suspend (CoroutineScope) -> Unit {

    override suspend operator fun invoke(scope: CoroutineScope) {
        delay(200)
        menu.updateWindowProperty(menu.getNoteDrawer())
    }
}
