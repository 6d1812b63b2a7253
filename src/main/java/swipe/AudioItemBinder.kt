package swipe

/** A list row that can be swiped open to show its delete button; the width it opens by. */
interface AudioItemBinder {
    fun getSwipeWidth(): Float
}
