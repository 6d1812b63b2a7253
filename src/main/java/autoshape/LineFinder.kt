package autoshape

import app.settings.LineType
import kotlin.jvm.internal.Ref

/**
 * Matchers over the trails of a TouchTrailHandler. Kind 0 finds the stylus trail and keeps it in
 * the given holder.
 */
class LineFinder(private val kind: Int, private val holder: Ref.ObjectRef<PointerTracker>) : TypeMatcher {

    /**
     * True stops forEachUntilTrue, so the holder keeps the first stylus trail met; any other kind
     * never matches.
     */
    override fun apply(value: Any?, key: Int): Any {
        val trail = value as PointerTracker
        return when (kind) {
            0 -> if (trail.lineType == LineType.STYLUS) {
                holder.element = trail
                true
            } else {
                false
            }
            else -> false
        }
    }
}
