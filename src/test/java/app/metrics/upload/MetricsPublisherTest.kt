/*
 * Checks that the metrics publisher sends data only when the token stored in preferences is one
 * the server accepts. Each test points the stored server url at the local server object and stores
 * a token JSON. It then calls the publisher with the Robolectric application context. Because
 * settings rewrites both preferences, a later call in the same test sees the newer token.
 */
package app.metrics.upload

import analytics.event.AnalyticsEvent
import analytics.event.Metric
import com.motorola.metrics.data.MetricsDataSource
import com.motorola.metrics.standin.MetricsServerStandIn
import kotlinx.coroutines.runBlocking
import org.junit.After
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import prefs.PreferencesProvider
import result.MetricFailure
import result.MetricSuccess

@RunWith(RobolectricTestRunner::class)
class MetricsPublisherTest {
    private val context = RuntimeEnvironment.getApplication()
    private val server = MetricsServerStandIn()
    private val publisher = MetricsPublisher(MetricsDataSource(context), PreferencesProvider(context))

    @After
    fun stop() = server.close()

    /**
     * A fixed event that carries two Metric entries and serves as the upload payload.
     */
    private fun event() = AnalyticsEvent("stylus", "android", "r1", "Android", "15", "1.0", "1", "now")
        .apply { metrics = listOf(Metric("3", "GET"), Metric("1", "GI")) }

    /**
     * Writes the server's url and a token JSON whose authToken is [token]. commit writes at once,
     * so the publisher reads the new values on its next call.
     */
    private fun settings(token: String) = PreferencesProvider(context).preferences().edit()
        .putString("server_url", server.url())
        .putString("token", "{\"tokenType\":\"AUTH_TOKEN\",\"authToken\":\"$token\"}")
        .commit()

    @Test
    fun uploadWithAnUnknownTokenIsRefused() = runBlocking {
        server.acceptToken("good")
        settings("stale")
        // With a token the server doesn't accept, postEvent gives null and the server records no
        // upload.
        assertNull(publisher.postEvent(context, event()))
        assertTrue(server.uploads().isEmpty())
    }

    @Test
    fun aValueMetricIsASuccessOnlyWhenTheServerTakesIt() = runBlocking {
        server.acceptToken("good")
        settings("good")
        PreferencesProvider(context).preferences().edit().putString("event", Gson().toJson(event())).commit()
        // The stored event has to be in place before this call, and the server records exactly one
        // upload.
        assertEquals(MetricSuccess, publisher.publishMetricAsValue(context, "GI", 2))
        assertEquals(1, server.uploads().size)
        settings("stale")
        // After the token is swapped to one the server refuses, the same call gives a
        // MetricFailure.
        assertTrue(publisher.publishMetricAsValue(context, "GI", 2) is MetricFailure)
    }
}
