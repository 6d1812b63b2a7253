/*
 * Checks that the sync state service follows whether an account is signed in. The test adds an
 * account, confirms the sign-in API reports it, and runs one job start. It then expects sync on, a
 * pending trigger flag and a rescheduled job. After the account is removed, the same service runs
 * again and both flags must be cleared.
 */
package com.motorola.stylus.sync

import android.accounts.Account
import android.accounts.AccountManager
import android.app.job.JobScheduler
import com.lenovo.lsf.lenovoid.LOGIN_STATUS
import com.lenovo.lsf.lenovoid.LenovoIDApi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SyncStateServiceTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun syncFollowsTheSignInStateAndTheCheckIsRescheduled() {
        val settings = GlobalContext.get().get<SyncSettings>()
        val account = Account("reader@example.com", "com.motorola.account")
        // The sign-in checks on the next two lines show that this account type and name are the
        // ones the sign-in API reads.
        AccountManager.get(context).addAccountExplicitly(account, "pw", null)
        assertEquals(LOGIN_STATUS.ONLINE, LenovoIDApi.getStatus(context))
        assertEquals("reader@example.com", LenovoIDApi.getUserName(context))

        val service = Robolectric.setupService(SyncStateService::class.java)
        // The job is started directly with null parameters rather than through JobScheduler.
        service.onStartJob(null)
        assertTrue(settings.isSyncOn())
        assertTrue(settings.prefs.getBoolean("sync_trigger_pending", false))
        val jobs = context.getSystemService(JobScheduler::class.java).allPendingJobs
        // the start's check-in (WorkManager) is a pending job too
        assertTrue(jobs.any { it.id == 1001 })

        AccountManager.get(context).removeAccountExplicitly(account)
        // The same service instance runs a second time, now with no account present.
        service.onStartJob(null)
        assertFalse(settings.isSyncOn())
        assertFalse(settings.prefs.getBoolean("sync_trigger_pending", false))
    }
}
