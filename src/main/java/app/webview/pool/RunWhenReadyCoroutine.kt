package app.webview.pool

class RunWhenReadyCoroutine(
    private val owner: BaseWebView,
    private val block: suspend () -> Unit
) {
    suspend operator fun invoke() {
        // Runs now if the page has loaded, otherwise waits in the page-load queue
        if (owner.isLoaded()) {
            block()
        } else {
            // Deferred blocks run later from DrainPageLoadQueueCoroutine.
            owner.doOnPageLoadCompleteQueue.add(block)
        }
    }
}
