/*
 * Checks that the app's SettingsProvider2 is a StylusManager that reports an attached pen. It also
 * checks that a detach and a battery level reach a callback added later. One detach gives a single
 * USER_DETACHED callback, while getAttachState then answers DETACHED. setBatteryLevel(12) gives
 * one onEvent with 12, and getBatteryLevel answers 12.
 */
package stylus.notification

import com.motorola.stylussdk.ActiveStylusProxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class StylusManagerTest {
    @Test
    fun penDetachAndBatteryReachTheCallbacks() {
        ActiveStylusProxy.attach()
        // Runs the queued attach so the manager reports ATTACHED when asserted below.
        ShadowLooper.idleMainLooper()
        // started at the app's start by StylusManagerInitializer
        val manager = GlobalContext.get().get<SettingsProvider2>()
        assertTrue(manager is StylusManager)
        assertEquals(AttachState.ATTACHED, manager.getAttachState())
        val attachStates = mutableListOf<AttachState>()
        val levels = mutableListOf<Int>()
        // Each call is recorded in order, so the list asserts below also prove how many calls
        // came.
        manager.addCallback(object : StylusCallback {
            override fun onAttachState(key: String, attachState: AttachState) { attachStates.add(attachState) }
            override fun onEvent(level: Int, key: String) { levels.add(level) }
        })
        ActiveStylusProxy.detach()
        ActiveStylusProxy.setBatteryLevel(12)
        ShadowLooper.idleMainLooper()
        assertEquals(listOf(AttachState.USER_DETACHED), attachStates)
        assertEquals(listOf(12), levels)
        assertEquals(AttachState.DETACHED, manager.getAttachState())
        assertEquals(12, manager.getBatteryLevel())
        // Leaves the pen attached, as it was at the start.
        ActiveStylusProxy.attach()
    }
}
