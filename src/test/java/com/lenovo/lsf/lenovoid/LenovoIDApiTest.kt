/*
 * Tests service-ticket requests against Robolectric's account manager. With no account, a request
 * answers with an error code or, when UI is allowed, starts a registration screen for the realm
 * instead. Once an account holds a token for the realm, that realm gets the token and the account
 * name, while another realm gets an error.
 */
package com.lenovo.lsf.lenovoid

import android.accounts.Account
import android.accounts.AccountManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LenovoIDApiTest {
    private val context = RuntimeEnvironment.getApplication()

    private fun ticket(realm: String, showUi: Boolean = false): STInfo? {
        // answer is read straight after the call, so only a callback run before getStDataInfo
        // returns is seen; null means no answer came.
        var answer: STInfo? = null
        LenovoIDApi.getStDataInfo(context, realm, { answer = it }, showUi, null)
        return answer
    }

    @Test
    fun aServiceTicketIsHandedOutOnlyForTheSignedInAccountsRealm() {
        assertEquals("USS-C0202", ticket("com.motorola.stylus")!!.errorCode)
        // Asked with its UI, it opens the registration screen for the realm instead of answering.
        assertNull(ticket("com.motorola.stylus", showUi = true))
        val screen = shadowOf(context).nextStartedActivity
        assertEquals("com.lenovo.lsf.lenovoid.ui.RegisterAccountByEmail", screen.component!!.className)
        assertEquals("com.motorola.stylus", screen.getStringExtra("rid"))

        val account = Account("reader@example.com", "com.motorola.account")
        val accounts = AccountManager.get(context)
        accounts.addAccountExplicitly(account, "pw", null)
        // The token type set here is the same realm string that the next request asks for.
        accounts.setAuthToken(account, "com.motorola.stylus", "st-1")

        val granted = ticket("com.motorola.stylus")!!
        assertTrue(granted.isStinfo)
        assertEquals("st-1", granted.st)
        assertEquals("reader@example.com", granted.account)
        // The other realm is asked for after the token is stored and still gets no ticket, only an
        // error code.
        val otherRealm = ticket("other.realm")!!
        assertFalse(otherRealm.isStinfo)
        assertEquals("USS-C0200", otherRealm.errorCode)
    }
}
