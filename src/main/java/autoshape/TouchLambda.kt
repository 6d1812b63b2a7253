package autoshape

import app.stream.DoodlePoint

/**
 * A touch trail handler's pointer callbacks, chosen by [kind]: 0 takes the points of a blocked
 * pointer, which reach no trail (they go back to the point pool); 1 hears a pointer's hold
 * (true), which sends its stroke to shape recognition, or its release (false).
 */
class TouchLambda(private val handler: TouchTrailHandler, private val kind: Int) : (Int, Any?) -> Unit {
    override fun invoke(pointerId: Int, arg: Any?) {
        when (kind) {
            // The point goes back to the pool, so nothing may use it afterwards.
            0 -> DoodlePoint.pool.release(arg as DoodlePoint)
            // A release (false) does nothing here.
            1 -> if (arg == true) handler.autoShapeHelper.recognize(handler, pointerId)
        }
    }
}
