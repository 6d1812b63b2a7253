/*
 * Cancellation callback that asks the semaphore to cancel the waiter's cell; any mode other than 0
 * first stores that cell into the semaphore through cellUpdater.
 */
package app.semaphore

public class SemaphoreCancelHandler(private val semaphore: SemaphoreImpl, private val waiter: SemaphoreWaiter, private val mode: Int) : Function1<Throwable?, Unit> {

    override fun invoke(e: Throwable?) {
        when (this.mode) {
            0 -> this.semaphore.cancelWaiter(this.waiter.cell)
            else -> {
                SemaphoreImpl.cellUpdater.set(this.semaphore, this.waiter.cell)
                this.semaphore.cancelWaiter(this.waiter.cell)
            }
        }
    }
}
