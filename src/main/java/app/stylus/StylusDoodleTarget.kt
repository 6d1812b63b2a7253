package app.stylus

/** A doodle layer that takes finished segments into its background drawing (GalnoliaDoodleLayer). */
interface StylusDoodleTarget {
    suspend fun commitSegmentsToBackground(segments: List<*>)
}
