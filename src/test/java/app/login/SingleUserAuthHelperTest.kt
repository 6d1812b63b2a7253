package app.login

import org.robolectric.RuntimeEnvironment
import app.account.Md5Util
import http.AuthHttpApi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
        val reg = AuthHttpApi.post("accounts/1.4/regLogin?email=bo%40mail.test", arrayOf("password", Md5Util.md5Hex("secret1")), null)
        assertEquals(200, reg.statusCode)

        val ok = SingleUserAuthHelper.loginUser(context, "bo@mail.test", "secret1", 2, null)
        assertFalse(ok.errorCode, ok.failed)
        assertEquals("bo@mail.test", ok.userName)
        assertFalse(ok.errorCode.startsWith("USS"))

        val wrong = SingleUserAuthHelper.loginUser(context, "bo@mail.test", "secret2", 2, null)
        assertTrue(wrong.failed)
        assertEquals("USS-0101", wrong.errorCode)
        assertEquals("USS-C0101", SingleUserAuthHelper.loginUser(context, "bo@mail.test", "", 2, null).errorCode)
        assertEquals("USS-C0103", SingleUserAuthHelper.loginUser(context, "", "x", 2, null).errorCode)
    }
}
