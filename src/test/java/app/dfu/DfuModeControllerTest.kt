package app.dfu

import android.bluetooth.BluetoothAdapter
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.ContextThemeWrapper
import com.st.BlueSTSDK.Manager
import com.st.BlueSTSDK.Node
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DfuModeControllerTest {
    @Test
    fun aPenLeftInUpdateModeIsFoundAndPoweredOff() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        // In update mode the pen advertises under its address with the last byte one higher.
        val pen = Manager.putInRange("AA:BB:CC:DD:EE:42", "stylus")
        // The controller is given the pen's normal address, ending in 41.
        val controller = DfuModeController(app, null, "AA:BB:CC:DD:EE:41")

        // Scans for 2000 ms for the update-mode address worked out from it.
        controller.nodeConnector.startScan(2000, controller.otaAddress)
        assertSame(pen, controller.otaNode)

        val dialog = AlertDialog.Builder(ContextThemeWrapper(app, androidx.appcompat.R.style.Theme_AppCompat)).create()
        DfuDialogClickListener(controller, 0).invoke(null, dialog)
        // Idling runs the queued connect and power-off steps.
        shadowOf(Looper.getMainLooper()).idle()

        // Connected with its OTA features, sent the power-off command, and gone.
        assertEquals(Node.STATE_IDLE, pen.state)
        // The scan ends after its 2 s, as it would on a device (the pen stand-in is shared by the tests).
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))
    }
}
