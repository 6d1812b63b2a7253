package floatingview

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/** Refreshes the given floating window after a two second delay. */
internal fun delayedRefresh(menuView: FloatingWindowView): suspend CoroutineScope.() -> Unit = {
    delay(2000)
    menuView.animateVisibility(true)
}
