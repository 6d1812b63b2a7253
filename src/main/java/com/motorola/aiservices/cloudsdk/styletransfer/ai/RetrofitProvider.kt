/*
 * Builds a Retrofit client that uses Gson for JSON, with its base URL read from CloudDataProvider.
 * Each call to getMiletusInstance creates a new OkHttpClient and Retrofit; nothing is cached.
 */
package com.motorola.aiservices.cloudsdk.styletransfer.ai

import android.content.Context
import com.motorola.aiservices.cloudsdk.provider.CloudDataProvider
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

internal class RetrofitProvider constructor(context: Context) {

    companion object {
        /**
         * The value is in seconds and applies separately to connect, write and read, so each phase
         * may wait up to 50 s.
         */
        private const val MAX_TIME_REQUEST: Long = 50
    }

    private val cloudProvider = CloudDataProvider(context)

    fun getMiletusInstance(): Retrofit? {
        val baseUrl = cloudProvider.cloudUrl

        val okHttpClient =
                OkHttpClient.Builder()
                        .connectTimeout(MAX_TIME_REQUEST, TimeUnit.SECONDS)
                        .writeTimeout(MAX_TIME_REQUEST, TimeUnit.SECONDS)
                        .readTimeout(MAX_TIME_REQUEST, TimeUnit.SECONDS)
                        .build()

        // When the provider has no URL, this returns null instead of failing. Retrofit throws on a
        // non-null string that is not a valid HTTP URL.
        return baseUrl?.let {
            Retrofit.Builder()
                    .client(okHttpClient)
                    .baseUrl(it)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
        }
    }
}
