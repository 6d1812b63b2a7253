package com.motorola.stylus.note.checklist

import android.Manifest
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class TodoDetailActivityTest {
    @Test
    fun theEditedTextAndPickedReminderGoBackToTheChecklist() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val info = Bundle().apply {
            putLong("todoId", 42L)
            putString("todoContent", "milk")
            putString("todoLink", "")
            // The time starts at 0, so any later value above 0 shows that the dialog's pick
            // reached the result.
            putLong("todoTime", 0L)
        }
        val detail = Robolectric.buildActivity(TodoDetailActivity::class.java, Intent().putExtra("ACTIVE_INFO", info))
            .setup().get()
        detail.contentView.setText("oat milk")
        detail.timeView.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Work posted by the dialog's confirm runs before back builds the result.
        shadowOf(Looper.getMainLooper()).idle()
        detail.onBackPressed()

        // -100 is the result code this screen is expected to set on back, asserted as it stands.
        assertEquals(-100, shadowOf(detail).resultCode)
        val answer = shadowOf(detail).resultIntent.getBundleExtra("DETAIL_INFO")!!
        assertEquals(42L, answer.getLong("todoId"))
        assertEquals("oat milk", answer.getString("todoContent"))
        // Only a positive value is checked, since the picked time depends on the clock.
        assertTrue(answer.getLong("todoTime") > 0)
    }
}
