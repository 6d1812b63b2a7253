/*
 * Checks what startup leaves once Robolectric has created the application: AppContextHolder holds
 * that same application, and WorkManager knows exactly one unique work named check-in.
 */
package com.motorola.stylus.startup

import androidx.work.WorkManager
import app.settings.AppContextHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CommonStuffInitializerTest {

    @Test
    fun startupSetsUpTheAppContextAndEnqueuesTheCheckIn() {
        val app = RuntimeEnvironment.getApplication()
        assertSame(app, AppContextHolder.mContext)
        val checkIns = WorkManager.getInstance(app).getWorkInfosForUniqueWork("check-in").get()
        assertEquals(1, checkIns.size)
    }
}
