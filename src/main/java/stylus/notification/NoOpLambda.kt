/*
 * A callback action that ignores its constructor values and does nothing when invoked.
 */
package stylus.notification

class NoOpLambda(
    nameLen: Int,
    kindRaw: Int,
    addressLen: Int,
    sideRaw: Int,
    end1: Int,
    end2: Int,
) : Function1<StylusCallback, Unit> {
    override fun invoke(p1: StylusCallback) {}
}
