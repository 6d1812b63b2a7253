/*
 * Suspending task that clears Glide's disk and memory caches for the manager's context, then
 * refreshes the bubble icon and relays out the menu if either view exists.
 */
package floatingview

import com.bumptech.glide.Glide
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class CleanupCoroutine(
    private val controller: FloatingViewManager,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val floatingViewController = this.controller
        // Disk clearing runs on the IO dispatcher and is awaited; memory clearing and the view
        // updates resume on the caller's dispatcher.
        withContext(Dispatchers.IO) { Glide.get(floatingViewController.context).clearDiskCache() }
        Glide.get(floatingViewController.context).clearMemory()
        val bubbleView = floatingViewController.bubbleView
        if (bubbleView != null) {
            bubbleView.refreshIcon()
        }
        val floatingMenu = floatingViewController.menuView
        if (floatingMenu != null) {
            FloatingMenu.relayoutAtAnchor(floatingMenu)
        }
    }
}
