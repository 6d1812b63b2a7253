/*
 * Builds Retrofit clients of the metrics server with a Gson converter, so events are sent and
 * answers read as JSON.
 */
package api

import analytics.event.AnalyticsEvent
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** Builds the metrics server's Retrofit client and posts events through it. */
object MetricsApiClient {

    @JvmStatic
    fun builder(): Retrofit.Builder = Retrofit.Builder().addConverterFactory(GsonConverterFactory.create())

    @JvmStatic
    fun create(serverUrl: String): MetricsServerApi =
        builder().baseUrl(serverUrl).build().create(MetricsServerApi::class.java)

    /**
     * The builder must already carry a base URL, or build throws; each call builds a new client.
     */
    suspend fun postEvent(builder: Retrofit.Builder, token: String, event: AnalyticsEvent): Response<*> =
        builder.build().create(MetricsServerApi::class.java).postDailyEvent(token, event)
}
