/*
 * Exercises the pen update screen against the BlueST manager's list of in-range devices. Each test
 * puts pens in range, opens the screen with a pen's address as nodeAddress, and reads the version,
 * search or upload message that the screen shows. idle() drains the main looper in five passes.
 * The manager is one per process, so later tests stop any discovery that is still running before
 * they start.
 */
package com.motorola.stylus.ota.gui

import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.os.Looper
import com.motorola.stylus.R
import com.motorola.stylus.ota.gui.fwUpgrade.FwUpgradeService
import com.st.BlueSTSDK.Manager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import android.widget.TextView

@RunWith(RobolectricTestRunner::class)
class OtaActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun idle() {
        repeat(5) { shadowOf(Looper.getMainLooper()).idle() }
    }

    @Test
    fun aPenIsUpdatedFromTheUpdateScreen() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        // A second node, named as the pen in update mode, is also in range for the upload to find.
        // The search test leaves it out.
        val pen = Manager.putInRange("AA:BB:CC:DD:EE:60", "stylus")
        Manager.putInRange("AA:BB:CC:DD:EE:61", "stylus ota")
        val activity = Robolectric.buildActivity(
            OtaActivity::class.java, Intent(app, OtaActivity::class.java).putExtra("nodeAddress", pen.tag)
        ).setup().get()
        idle()
        val update = activity.findViewById<TextView>(R.id.ota_mode_update)
        // The version line is the formatted string with 2.0 and an empty second argument.
        assertEquals(app.getString(R.string.ota_mode_new_version, "2.0", ""), activity.findViewById<TextView>(R.id.ota_mode_update_version).text.toString())
        update.performClick()
        idle()
        // Robolectric only records started services, so the test builds the one the click asked
        // for from its intent and runs it by hand.
        val started = shadowOf(app).nextStartedService
        Robolectric.buildService(FwUpgradeService::class.java, started).create().startCommand(0, 1)
        idle()
        // With the update-mode node present, the upload runs through to the finished message.
        assertEquals(app.getString(R.string.ota_upload_finished), activity.findViewById<TextView>(R.id.ota_upload_message).text.toString())
    }

    @Test
    fun theUploadPageShowsThatItSearchesForThePenInUpdateMode() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        // no scan of an earlier test still runs (the manager is one per process)
        Manager.getSharedInstance().stopDiscovery()
        // the pen reboots into update mode, where it is not in range yet
        val pen = Manager.putInRange("AA:BB:CC:DD:EE:70", "stylus")
        val activity = Robolectric.buildActivity(
            OtaActivity::class.java, Intent(app, OtaActivity::class.java).putExtra("nodeAddress", pen.tag)
        ).setup().get()
        idle()
        activity.findViewById<TextView>(R.id.ota_mode_update).performClick()
        idle()
        // No update-mode node is in range, so the page stays on its searching message.
        assertEquals(app.getString(R.string.ota_upload_searching), activity.findViewById<TextView>(R.id.ota_upload_message).text.toString())
    }

    @Test
    fun theUpdateScreenOpenedAgainReadsThePenAgain() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        Manager.getSharedInstance().stopDiscovery()
        val pen = Manager.putInRange("AA:BB:CC:DD:EE:80", "stylus")
        val intent = Intent(app, OtaActivity::class.java).putExtra("nodeAddress", pen.tag)
        // the screen is left once it showed the pen's version, then opened again
        repeat(2) {
            val screen = Robolectric.buildActivity(OtaActivity::class.java, intent).setup()
            idle()
            assertEquals(app.getString(R.string.ota_mode_new_version, "2.0", ""), screen.get().findViewById<TextView>(R.id.ota_mode_update_version).text.toString())
            screen.pause().stop().destroy()
        }
    }
}
