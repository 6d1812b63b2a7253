/*
 * Signs in, signs out and hands accounts over through SingleUserAuthHelper against
 * AccountStandInServer. Each test first registers an address over AuthHttpApi with the MD5 hex of
 * its password. The tests check the sign-in result and its error codes, the cleared name after
 * sign-out, and the AccountManager hand-off.
 */
package app.login

import android.accounts.AccountManager
import android.content.pm.Signature
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import app.account.Md5Util
import com.lenovo.lsf.lenovoid.LOGIN_STATUS
import com.lenovo.lsf.lenovoid.LenovoIDApi
import http.AuthHttpApi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.account.AccountStandInServer

@RunWith(RobolectricTestRunner::class)
class SingleUserAuthHelperTest {
    /** Sign-in with name and password against the stand-in: the ticket, a wrong password, empty fields. */
    @Test
    fun signsInARegisteredAccountAndRefusesWrongAndEmptyPasswords() {
        AccountStandInServer.start()
        val context = RuntimeEnvironment.getApplication()
        // Registration sends the MD5 hex of secret1 while the sign-ins below pass secret1 itself,
        // so a sign-in with secret1 must match an account registered in hashed form.
        val reg = AuthHttpApi.post("accounts/1.4/regLogin?email=bo%40mail.test", arrayOf("password", Md5Util.md5Hex("secret1")), null)
        assertEquals(200, reg.statusCode)

        val ok = SingleUserAuthHelper.loginUser(context, "bo@mail.test", "secret1", 2, null)
        // errorCode is the assertion's message, so a failed sign-in reports its code.
        assertFalse(ok.errorCode, ok.failed)
        assertEquals("bo@mail.test", ok.userName)
        // A successful result carries no USS code; every failure below has one.
        assertFalse(ok.errorCode.startsWith("USS"))

        val wrong = SingleUserAuthHelper.loginUser(context, "bo@mail.test", "secret2", 2, null)
        assertTrue(wrong.failed)
        assertEquals("USS-0101", wrong.errorCode)
        // Empty fields get the C codes, set apart from the plain USS-0101 of a wrong password.
        assertEquals("USS-C0101", SingleUserAuthHelper.loginUser(context, "bo@mail.test", "", 2, null).errorCode)
        assertEquals("USS-C0103", SingleUserAuthHelper.loginUser(context, "", "x", 2, null).errorCode)
    }

    /** Sign-out (as the service's end of a session starts it): the app's signed-in name is gone. */
    @Test
    fun signingOutClearsTheSignedInName() {
        AccountStandInServer.start()
        val context = RuntimeEnvironment.getApplication()
        AuthHttpApi.post("accounts/1.4/regLogin?email=eve%40mail.test", arrayOf("password", Md5Util.md5Hex("secret1")), null)
        SingleUserAuthHelper.loginUser(context, "eve@mail.test", "secret1", 2, null)
        assertEquals("eve@mail.test", LenovoIDApi.getUserName(context))

        // the sign-out asks for a ticket, which names the app's signature, as an installed app has one
        shadowOf(context.packageManager).getInternalMutablePackageInfo(context.packageName).signatures = arrayOf(Signature("a1b2"))
        SingleUserAuthHelper.logoutAsync(context, "eve@mail.test", false)
        val end = System.currentTimeMillis() + 10_000
        // The loop polls every 20 ms, for up to 10 s, until the name is cleared and
        // logoutInProgress is false; the assertions after it fail if time runs out.
        while ((LenovoIDApi.getUserName(context) != null || SingleUserAuthHelper.logoutInProgress) && System.currentTimeMillis() < end) Thread.sleep(20)
        assertNull(LenovoIDApi.getUserName(context))
        assertEquals(LOGIN_STATUS.OFFLINE, LenovoIDApi.getStatus(context))
    }

    /** A sign-in hands the account to the device's account app (AccountManager.addAccount) only where the device has that app. */
    @Test
    fun handsTheAccountToTheAccountAppOnlyWhereTheDeviceHasIt() {
        AccountStandInServer.start()
        val context = RuntimeEnvironment.getApplication()
        AuthHttpApi.post("accounts/1.4/regLogin?email=dora%40mail.test", arrayOf("password", Md5Util.md5Hex("secret1")), null)
        val accounts = shadowOf(AccountManager.get(context))
        SingleUserAuthHelper.loginUser(context, "dora@mail.test", "secret1", 2, null)
        // With no authenticator added to AccountManager yet, the sign-in leaves no addAccount
        // request.
        assertNull(accounts.peekNextAddAccountOptions())

        // Adding the authenticator type makes the second sign-in hand the account over, with
        // source set to this app's package name.
        accounts.addAuthenticator("com.motorola.account")
        SingleUserAuthHelper.loginUser(context, "dora@mail.test", "secret1", 2, null)
        assertEquals(context.packageName, accounts.peekNextAddAccountOptions()!!.getString("source"))
    }
}
