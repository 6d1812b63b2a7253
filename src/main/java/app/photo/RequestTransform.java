package app.photo;

/**
 * Where an AnchoredPopup opens beside its anchor: RIGHT and LEFT to the anchor's side (RIGHT ends
 * at the anchor's right edge), TOP above it, BOTTOM below it.
 */
public enum RequestTransform {
    /**
     * Ordinals follow this order; add new sides at the end.
     */
    RIGHT,
    LEFT,
    TOP,
    BOTTOM
}
