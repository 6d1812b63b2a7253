package bellanix

/** The picture styles that a sketch can be made into. */
enum class SketchStyle {
    /**
     * Reordering changes each style's ordinal.
     */
    WATERCOLOR,
    ABSTRACT_INK,
    SKETCH_CLEANUP,
    REALISTIC,
}
