package app.checklist3;

/**
 * Something of the checklist that is marked (androidx.lifecycle.c1_2 kind 8 calls {@link #mark()}).
 */
public interface ChecklistMarker {
    void mark();
}
