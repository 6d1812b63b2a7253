package device

import kotlinx.coroutines.flow.StateFlow

/** A connected device's session; app.checklist3.ViewLambda (kind 17) reads its current info. */
interface DeviceSession {
    val info: StateFlow<*>
}
