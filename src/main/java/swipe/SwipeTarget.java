package swipe;

/**
 * A list row that can be swiped open: how far it swipes.
 */
public interface SwipeTarget {
    float getSwipeWidth();
}
