/*
 * Kind 0 returns Unit; any other kind casts the argument to NoteSegment and reports whether it is
 * a DoodleSegment.
 */
package app.doodle

import com.motorola.stylus.note.doodle.stroke.DoodleSegment
import com.motorola.stylus.note.NoteSegment

internal class DoodleSegmentFilter(private val kind: Int) : Function1<Any?, Any> {

    override operator fun invoke(any: Any?): Any = when (kind) {
        0 -> Unit
        else -> (any as NoteSegment) is DoodleSegment
    }

    companion object {
        val NO_OP = DoodleSegmentFilter(0)
        val IS_SEGMENT = DoodleSegmentFilter(1)
    }
}
