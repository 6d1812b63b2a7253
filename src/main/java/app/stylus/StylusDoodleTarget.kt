package app.stylus

/** A doodle layer that takes strokes drawn elsewhere (a shortcut's note) into its page. */
interface StylusDoodleTarget {
    /** Commits the strokes (DoodleSegments) to the layer's content, in order. */
    suspend fun commitSegmentsToBackground(segments: List<*>)
}
