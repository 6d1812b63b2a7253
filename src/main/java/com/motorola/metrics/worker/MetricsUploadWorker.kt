package com.motorola.metrics.worker

import android.content.Context
import android.util.Log
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import analytics.event.Token
import analytics.event.TokenType
import h8.n_2
import app.ai.helper.AiUtils
import logging.FileLogger
import logging.LogConfig
import retrofit2.Response
import app.tasks.r_2
import app.metrics.upload.AccountHelper
import app.metrics.upload.MetricsPublisher
import utils.ListUtils

class MetricsUploadWorker(
    val context: Context,
    workerParameters: WorkerParameters
) : CoroutineWorker(context, workerParameters) {

    companion object {
        @JvmField
        var sdk: ListUtils? = null
    }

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
                val publisher: MetricsPublisher = tokenState.value ?: return r_2.a()

                val payLoad = publisher.buildDailyPayload() ?: return r_2.a()

                val payloadMessage: String = "daily stat event final payload: " + n_2().h(payLoad)
                if (LogConfig.isDebug()) Log.d(LogConfig.getTag(), payloadMessage)

                // the server is only contacted when a server url is configured
                val serverUrl: String? = MetricsPublisher.instance?.getServerUrl()
                val metricsApi = serverUrl?.let { AiUtils.getApiClient().create(it) }
                // Null when no server url is configured. Only an explicit true lets the post go
                // ahead, so a null or an unsuccessful health check skips it.
                val serverHealthy: Boolean? = metricsApi?.checkServerHealth()?.isSuccessful

                FileLogger.log(this.context, "server health is " + serverHealthy)

                var response: Response<*>? = null
                if (serverHealthy == true)
                {
                    val token: Token? = tokenState.value?.getTokenInfo()
                    FileLogger.log(this.context, "PostDailyEvent, TokenInfo: " + token + ", EventInfo: " + payLoad)

                    // account tokens are fetched fresh, other tokens are used as stored
                    val authToken: String? = if (token?.type == TokenType.LENOVO_ID_TOKEN) {
                        accountState.value.fetchAccountToken(context)
                    } else {
                        token?.value
                    }

                    // With no token, or a failed account token fetch, nothing is posted and
                    // response stays null. The logs then show null for the body.
                    if (authToken != null)
                    {
                        if (LogConfig.isDebug()) Log.d(LogConfig.getTag(), "posting daily stats event...")
                        response = metricsApi?.postDailyEvent(authToken, payLoad)
                    }
                }

                val responseMessage: String = "daily stats event post response: " + response?.body()
                if (LogConfig.isDebug()) Log.d(LogConfig.getTag(), responseMessage)

                FileLogger.log(this.context, "PostEvent Response: " + response?.body())

                // Reached whether or not the post happened or succeeded, as long as nothing threw
                // before it.
                AiUtils.recordUpload(context)
            }

            catch (e: Exception)
            {
                Log.e(LogConfig.getTag(), "Exception in MetricsUploadWorker, " + e.message)
                FileLogger.log(context, "Exception in MetricsUploadWorker")
            }

            // Every path ends with the result of r_2.a(), even after a caught exception or a
            // failed post. The early returns at 45 and 47 give the same result.
            return r_2.a()
        }

        finally {
            // Runs on every exit from doWork, including the early returns and any exception not
            // caught inside, so onWorkFinished is called once per run while sdk is set.
            sdk?.onWorkFinished()
        }
    }
}
