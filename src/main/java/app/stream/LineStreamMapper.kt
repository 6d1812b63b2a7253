/*
 * Maps a DoodleLine to a parallel stream over its points, and instance is a shared one-argument
 * mapper.
 */
package app.stream

import kotlin.jvm.internal.Lambda

class LineStreamMapper(arity: Int) : Lambda<Any>(arity), Function1<DoodleLine, Any> {
    override fun invoke(line: DoodleLine): Any {
        return line.points.parallelStream()
    }

    companion object {
        @JvmField
        val instance = LineStreamMapper(1)
    }
}
