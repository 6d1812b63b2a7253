/*
 * Runs as a WorkManager coroutine job that builds a daily stats event from the publisher, checks
 * server health and posts the event with an auth token only when the health call succeeds. The
 * publisher and account helper are read lazily, while the server client is built anew from the
 * configured url on each run. Outcomes are only logged, and the shared companion hook is notified
 * in finally on every exit.
 */
package com.motorola.metrics.worker

import android.content.Context
import android.util.Log
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import analytics.event.Token
import analytics.event.TokenType
import com.google.gson.Gson
import api.MetricsApiClient
import logging.FileLogger
import logging.LogConfig
import retrofit2.Response
import app.metrics.upload.AccountHelper
import app.metrics.upload.MetricsPublisher
import utils.ListUtils

class MetricsUploadWorker(
    val context: Context,
    workerParameters: WorkerParameters
) : CoroutineWorker(context, workerParameters) {

    companion object {
        /**
         * Static hook shared by all worker instances; when set, its onWorkFinished runs once at
         * the end of each doWork.
         */
        @JvmField
        var sdk: ListUtils? = null
    }

    /**
     * The singleton lookup happens once per worker; a null instance makes doWork return success
     * without building or posting anything.
     */
    private val tokenState: Lazy<MetricsPublisher?> = lazy { MetricsPublisher.instance }

    private val accountState: Lazy<AccountHelper> = lazy { AccountHelper }

    override suspend fun doWork(): Result {
        try {
            val message: String = "doWork() with package: " + context.packageName
            if (LogConfig.isDebug())
            {
                Log.d(LogConfig.getTag(), message)
            }
            FileLogger.log(this.context, "doWork() with package: " + context.packageName)

            try {
                val publisher: MetricsPublisher = tokenState.value ?: return Result.success()

                val payLoad = publisher.createDailyStatsEvent() ?: return Result.success()

                val payloadMessage: String = "daily stat event final payload: " + Gson().toJson(payLoad)
                if (LogConfig.isDebug()) Log.d(LogConfig.getTag(), payloadMessage)

                // the server is only contacted when a server url is configured
                val serverUrl: String? = MetricsPublisher.instance?.getServerUrl()
                val metricsApi = serverUrl?.let { MetricsApiClient.create(it) }
                // Null when no url is configured or the health call gave no response; only true
                // lets the post go ahead, so null and false both skip it.
                val serverHealthy: Boolean? = metricsApi?.checkServerHealth()?.isSuccessful

                FileLogger.log(this.context, "server health is " + serverHealthy)

                var response: Response<*>? = null
                if (serverHealthy == true)
                {
                    val token: Token? = tokenState.value?.getTokenInfo()
                    FileLogger.log(this.context, "PostDailyEvent, TokenInfo: " + token + ", EventInfo: " + payLoad)

                    // account tokens are fetched fresh, other tokens are used as stored
                    val authToken: String? = if (token?.tokenType == TokenType.LENOVO_ID_TOKEN) {
                        accountState.value.fetchAccountToken(context)
                    } else {
                        token?.authToken
                    }

                    // With no stored token, or a null fetched account token, nothing is posted and
                    // response stays null, so the logs below print null.
                    if (authToken != null)
                    {
                        if (LogConfig.isDebug()) Log.d(LogConfig.getTag(), "posting daily stats event...")
                        response = metricsApi?.postDailyEvent(authToken, payLoad)
                    }
                }

                val responseMessage: String = "daily stats event post response: " + response?.body()
                if (LogConfig.isDebug()) Log.d(LogConfig.getTag(), responseMessage)

                FileLogger.log(this.context, "PostEvent Response: " + response?.body())

            }

            catch (e: Exception)
            {
                Log.e(LogConfig.getTag(), "Exception in MetricsUploadWorker, " + e.message)
                FileLogger.log(context, "Exception in MetricsUploadWorker")
            }

            // Every path ends with the result of Result.success(), even after a caught exception or a
            // failed post. The early returns at 45 and 47 give the same result.
            return Result.success()
        }

        finally {
            // Runs after the return value is settled, including the early returns, and also before
            // any exception from the outer logging propagates.
            sdk?.onWorkFinished()
        }
    }
}
