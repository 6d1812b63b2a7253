package jobs

import kotlinx.coroutines.Job

/**
 * Takes Any? so an untyped field can be passed; anything that isn't a Job is ignored.
 */
object JobUtils {
    /** Cancels [job] when it is a coroutine's job (null when none was registered). */
    @JvmStatic
    fun cancel(job: Any?) {
        (job as? Job)?.cancel()
    }
}
