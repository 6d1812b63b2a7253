package tracking

/** Makes the hold tracker of a pointer first seen by [owner]. */
class TrackerFactory(private val pointerId: Int, private val owner: HoldTrackers) : (Int) -> HoldTracker {
    /**
     * Each call builds a new tracker that shares the owner's slop and listener.
     */
    override fun invoke(key: Int): HoldTracker = HoldTracker(pointerId, owner)
}
