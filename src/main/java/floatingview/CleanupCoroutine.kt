package floatingview

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class CleanupCoroutine(
    private val controller: FloatingViewManager,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val floatingViewController = this.controller
        // Cache cleanup runs on the IO dispatcher and finishes before the views are refreshed on
        // the caller's context.
        withContext(Dispatchers.IO, CacheCleanupTask(floatingViewController))
        com.bumptech.glide.b_2.c(floatingViewController.context).b()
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
