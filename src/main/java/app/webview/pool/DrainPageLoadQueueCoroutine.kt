package app.webview.pool

import android.util.Log
import kotlinx.coroutines.delay

class DrainPageLoadQueueCoroutine(
    private val owner: BaseWebView
) {
    suspend operator fun invoke() {
        // Waits 50 ms after the visual-state callback before running queued work.
        delay(50L)
        Log.d("BasePooledWebView", "VisualStateCallback onComplete")
        if (owner.doOnPageLoadCompleteQueue.isEmpty()) {
            owner.setup()
        } else {
            Log.d("BasePooledWebView", "doOnPageLoadCompleteQueue start")
            val queue = owner.doOnPageLoadCompleteQueue
            // Actions run in insertion order. Adding to the queue while it is iterated would
            // throw, and anything queued during the loop is cleared unrun.
            for (action in queue) {
                action()
            }
            queue.clear()
            Log.d("BasePooledWebView", "doOnPageLoadCompleteQueue end")
            // setup runs after the queue is drained, on both paths.
            owner.setup()
        }
    }
}
