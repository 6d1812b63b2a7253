package app.canvas;

/**
 * The frame a sticky is drawn and handled in (its outline, corners and delete icon): a
 * {@link StickyFrame}.
 */
public interface ItemHandle {
}
