/*
 * Paths are relative to the client's base URL; each call suspends and returns the raw Response, so
 * an error status comes back rather than being thrown.
 */
package api

import analytics.event.AnalyticsEvent
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST

/** Retrofit interface of the metrics server. */
interface MetricsServerApi {
    @GET("v1/health")
    suspend fun checkServerHealth(): Response<Unit>

    @POST("v1/events")
    suspend fun postDailyEvent(
        @Header("Authorization") authToken: String,
        @Body event: AnalyticsEvent
    ): Response<Map<String, Any>>
}
