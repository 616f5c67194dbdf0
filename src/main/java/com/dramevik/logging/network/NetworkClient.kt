/*
 * Builds one OkHttp client and one Retrofit instance from the configuration. Every request gets
 * the configured headers, bodies are converted with Gson, and AnalyticsServer proxies are created
 * against config.host.
 */
package com.dramevik.logging.network

import com.dramevik.logging.Configuration
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

internal class NetworkClient(config: Configuration) {
  private val loggingInterceptor by lazy {
    HttpLoggingInterceptor().apply {
      level = HttpLoggingInterceptor.Level.NONE
    }
  }
  private val client = OkHttpClient.Builder()
      .addInterceptor(HeaderInterceptor(config.headers))
      .addInterceptor(loggingInterceptor)
      .build()
  private val retrofit = Retrofit.Builder()
      .addConverterFactory(GsonConverterFactory.create())
      .client(client)
      .baseUrl(config.host)
      .build()

  /**
   * Creates a new proxy on each call; all proxies share the same client.
   */
  fun getAnalyticsServer(): AnalyticsServer = retrofit.create(AnalyticsServer::class.java)
}
