package app.checklist3;

/**
 * A marker type with no members, so any behaviour comes from the types that implement it.
 */
public interface ChecklistMarker {
}
