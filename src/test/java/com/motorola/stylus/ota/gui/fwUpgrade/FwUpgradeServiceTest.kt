/*
 * Drives the firmware upload service through the BlueST manager's simulated pens. penInOtaMode
 * registers a node and, when asked, connects it with the update features. upload writes the image
 * to a file, listens for the service's local broadcasts, and then builds and starts the service
 * from the intent that startUpload requested. Each test then reads the collected actions: on
 * success, started comes first and done comes last; on failure, error is the outcome. events
 * gathers every broadcast received during a test, so the two-part test clears it between uploads.
 */
package com.motorola.stylus.ota.gui.fwUpgrade

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Looper
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import org.robolectric.RuntimeEnvironment
import com.motorola.stylus.ota.features.StylusOtaSupportUUIDs
import com.st.BlueSTSDK.ConnectionOption
import com.st.BlueSTSDK.Manager
import com.st.BlueSTSDK.Node
import com.st.BlueSTSDK.PenFirmware
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class FwUpgradeServiceTest {
    private val context = RuntimeEnvironment.getApplication()
    private val events = mutableListOf<Intent>()

    private fun penInOtaMode(address: String, connect: Boolean): Node {
        val node = Manager.putInRange(address, "stylus")
        Manager.getSharedInstance().addNode(node)
        // Only a connected node is offered the update features. The not-connected case passes
        // false so that the upload finds no connection.
        if (connect) node.connect(context, ConnectionOption(true, false, StylusOtaSupportUUIDs.getOTAFeatures()))
        shadowOf(Looper.getMainLooper()).idle()
        return node
    }

    private fun upload(node: Node, image: ByteArray, name: String = "stylus.bin") {
        // The file name's extension matters: the .img test below passes stylus.img.
        upload(node, Uri.fromFile(File(context.filesDir, name).apply { writeBytes(image) }))
    }

    private fun upload(node: Node, file: Uri) {
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) { events += intent }
        }
        // Listens for the four actions that the service broadcasts locally.
        val filter = IntentFilter(FwUpgradeService.ACTION_STARTED).apply {
            addAction(FwUpgradeService.ACTION_PROGRESS); addAction(FwUpgradeService.ACTION_ERROR); addAction(FwUpgradeService.ACTION_UPGRADE_DONE)
        }
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter)
        FwUpgradeService.startUpload(context, node, file)
        val started = shadowOf(context).nextStartedService
        // The service runs only when it is built from the recorded start intent and sent a start
        // command.
        Robolectric.buildService(FwUpgradeService::class.java, started).create().startCommand(0, 1)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun uploadsTheImageAndThePenRunsIt() {
        val node = penInOtaMode("AA:BB:CC:DD:EE:10", connect = true)
        // 3 + 1000 = 1003 bytes, the figure the last progress broadcast must report.
        val image = byteArrayOf(1, 2, 5) + ByteArray(1000) { it.toByte() }
        upload(node, image)

        assertEquals(FwUpgradeService.ACTION_STARTED, events.first().action)
        assertEquals(FwUpgradeService.ACTION_UPGRADE_DONE, events.last().action)
        val progress = events.last { it.action == FwUpgradeService.ACTION_PROGRESS }
        assertEquals(1003L, progress.getLongExtra(FwUpgradeService.EXTRA_PROGRESS, 0))
        // The pen's version becomes the image's first three bytes.
        assertArrayEquals(byteArrayOf(1, 2, 5), node.pen.version)
    }

    @Test
    fun aPenNotConnectedOrAnImageTooLargeForItsFlashIsAnError() {
        upload(penInOtaMode("AA:BB:CC:DD:EE:20", connect = false), byteArrayOf(1, 2, 5))
        assertEquals(listOf(FwUpgradeService.ACTION_ERROR), events.map { it.action })

        events.clear()
        val node = penInOtaMode("AA:BB:CC:DD:EE:30", connect = true)
        // The image is one byte longer than FLASH_END minus FLASH_START, which must end in an
        // error and never in done.
        upload(node, ByteArray(PenFirmware.FLASH_END - PenFirmware.FLASH_START + 1))
        assertEquals(FwUpgradeService.ACTION_ERROR, events.last().action)
        assertEquals(0, events.count { it.action == FwUpgradeService.ACTION_UPGRADE_DONE })
    }

    @Test
    fun aHexImgImageIsUploadedAsTheBytesItSpells() {
        val node = penInOtaMode("AA:BB:CC:DD:EE:40", connect = true)
        // four bytes a line, given last one first: the image starts 1, 2, 5
        val image = "00050201\n" + "00000000\n".repeat(250)
        upload(node, image.toByteArray(), "stylus.img")

        assertEquals(FwUpgradeService.ACTION_UPGRADE_DONE, events.last().action)
        assertEquals(1004L, events.last { it.action == FwUpgradeService.ACTION_PROGRESS }.getLongExtra(FwUpgradeService.EXTRA_PROGRESS, 0))
        assertArrayEquals(byteArrayOf(1, 2, 5), node.pen.version)
    }

    @Test
    fun anImageThatCannotBeOpenedIsAFileError() {
        val node = penInOtaMode("AA:BB:CC:DD:EE:50", connect = true)
        upload(node, Uri.fromFile(File(context.filesDir, "missing.bin")))
        assertEquals(listOf(FwUpgradeService.ACTION_ERROR), events.map { it.action })
        // A file that cannot be opened reports the error kind file and broadcasts nothing else.
        assertEquals("file", events.single().getStringExtra(FwUpgradeService.EXTRA_ERROR))
    }
}
