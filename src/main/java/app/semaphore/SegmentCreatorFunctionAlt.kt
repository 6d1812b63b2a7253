/*
 * Creates each new SemaphoreSegment from an id and the previous segment, with 0 as the third
 * argument.
 */
package app.semaphore

public object SegmentCreatorFunctionAlt : Function2<Long, SemaphoreSegment?, SemaphoreSegment?> {
    override fun invoke(id: Long, prev: SemaphoreSegment?): SemaphoreSegment {
        return SemaphoreSegment(id, prev, 0)
    }
}
