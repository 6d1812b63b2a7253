/*
 * Reports a connection result to a callback. resultValue 0, 1 and 2 map to SUCCEED, FAILED and
 * LINK_LOST, and any other value gives FAILED. kindValue 1 becomes true.
 */
package stylus.notification

class StatusReportLambda(
    val name: String,
    val kindValue: Int,
    val resultValue: Int,
) : Function1<StylusCallback, Unit> {
    override fun invoke(callback: StylusCallback) {
        val result = when (resultValue) {
            0 -> ConnectResult.SUCCEED
            1 -> ConnectResult.FAILED
            2 -> ConnectResult.LINK_LOST
            else -> ConnectResult.FAILED
        }
        callback.onStylusConnected(name, kindValue == 1, result)
    }
}
