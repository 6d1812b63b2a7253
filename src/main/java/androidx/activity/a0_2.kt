/*
 * Wraps OnBackPressedDispatcher.updateEnabledCallbacks as a no-argument function bound to a
 * receiver dispatcher, so it can be passed wherever a () -> Unit is expected.
 */
package androidx.activity

import kotlin.jvm.internal.FunctionReferenceImpl

// Bound reference to OnBackPressedDispatcher.updateEnabledCallbacks.
class a0_2(val a: Int, receiver: Any?) : FunctionReferenceImpl(
    0, receiver, OnBackPressedDispatcher::class.java, "updateEnabledCallbacks", "updateEnabledCallbacks()V", 0
), () -> Unit {

    override fun invoke() {
        when (a) {
            // The receiver is cast on each call. Both values of a call the same method.
            0 -> (receiver as OnBackPressedDispatcher).updateEnabledCallbacks()
            else -> (receiver as OnBackPressedDispatcher).updateEnabledCallbacks()
        }
    }
}
