package app.tasks

import androidx.work.CoroutineWorker
import kotlinx.coroutines.CoroutineScope

// Runs the work and hands its result, or the failure, to the worker's result holder.
fun runWorker(worker: CoroutineWorker): suspend CoroutineScope.() -> Unit = {
    try {
        // A failure thrown here is passed on through k rather than escaping the coroutine.
        val result = worker.e()
        worker.f.j(result)
    } catch (e: Throwable) {
        worker.f.k(e)
    }
}
