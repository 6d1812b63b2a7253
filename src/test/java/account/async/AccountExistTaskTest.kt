/*
 * Checks that AccountExistTask hands its callback a different status for an unregistered address,
 * a registered one and a malformed one. A helper runs the task and turns the main looper until an
 * answer arrives or ten seconds pass.
 */
package account.async

import android.os.Looper
import http.AuthHttpApi
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.account.AccountStandInServer

@RunWith(RobolectricTestRunner::class)
class AccountExistTaskTest {
    /** Runs the task and waits, with the main looper turning, for the status it hands on. */
    private fun exists(name: String): Int? {
        var answer: Int? = null
        AccountExistTask(name, object : IntegerCallback {
            override fun onResult(web: Int?) { answer = web }
            override fun start() {}
        }).execute()
        val end = System.currentTimeMillis() + 10_000
        // Idling the main looper on each turn lets callbacks posted to it run; after 10 s with no
        // answer the helper returns null, and the assertion fails.
        while (answer == null && System.currentTimeMillis() < end) {
            Thread.sleep(5)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return answer
    }

    @Test
    fun tellsRegisteredUnknownAndMalformedNamesApart() {
        AccountStandInServer.start()
        assertEquals(103, exists("al@mail.test"))
        val reply = AuthHttpApi.post("accounts/1.4/regLogin?email=al%40mail.test", arrayOf("password", "0A1B"), null)
        assertEquals(200, reply.statusCode)
        // The lookup ignores letter case here: Al@ finds the account registered as al@.
        assertEquals(0, exists("Al@mail.test"))
        assertEquals(100, exists("ann@"))
    }
}
