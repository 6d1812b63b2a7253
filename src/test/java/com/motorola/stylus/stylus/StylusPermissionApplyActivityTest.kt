/*
 * Walks the Bluetooth request flow. Started with the request action, the activity shows a dialog
 * titled with the turn-on-Bluetooth string. Its positive button asks for BLUETOOTH_CONNECT, and a
 * granted result leads to a started ACTION_REQUEST_ENABLE intent.
 */
package com.motorola.stylus.stylus

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.content.pm.PackageManager
import android.widget.TextView
import com.motorola.stylus.R
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class StylusPermissionApplyActivityTest {
    @Test
    fun bluetoothRequestAsksForThePermissionThenTurnsBluetoothOn() {
        // the request that ActiveStylusNotificationModel queues when a pen is pulled out without it
        val activity = Robolectric.buildActivity(StylusPermissionApplyActivity::class.java,
            Intent("com.motorola.stylus.permission_bluetooth_request_3")).setup().get()
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals(activity.getString(R.string.stylus_request_turn_on_bluetooth),
            dialog.findViewById<TextView>(R.id.permisson_request_title).text.toString())
        dialog.findViewById<TextView>(R.id.request_possitive).performClick()
        val request = shadowOf(activity).lastRequestedPermission
        assertArrayEquals(arrayOf(Manifest.permission.BLUETOOTH_CONNECT), request.requestedPermissions)

        // The permission is granted on the application before the result arrives, so a permission
        // check by the activity agrees with the result array.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT)
        // The request code and permissions are passed back exactly as recorded, so the activity
        // matches the result to its own request.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            intArrayOf(PackageManager.PERMISSION_GRANTED))
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE,
            shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.action)
    }
}
