/*
 * Checks that PenInsertStateModel publishes the pen's slot state in the vendor global setting
 * pen_insert_state. The setting reads 0 after the pen is detached and 1 after it is attached
 * again.
 */
package stylus.notification

import com.motorola.android.provider.MotorolaSettings
import com.motorola.stylussdk.ActiveStylusProxy
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class PenInsertStateModelTest {
    @Test
    fun penInItsSlotIsPublishedInTheVendorSettings() {
        val resolver = RuntimeEnvironment.getApplication().contentResolver
        ActiveStylusProxy.attach()
        // as StylusService registers it
        GlobalContext.get().get<PenInsertStateModel>()
        ShadowLooper.idleMainLooper()

        ActiveStylusProxy.detach()
        ShadowLooper.idleMainLooper()
        // The default of -1 tells a setting that was never written apart from a written 0.
        assertEquals(0, MotorolaSettings.Global.getInt(resolver, "pen_insert_state", -1))
        ActiveStylusProxy.attach()
        ShadowLooper.idleMainLooper()
        assertEquals(1, MotorolaSettings.Global.getInt(resolver, "pen_insert_state", -1))
    }
}
