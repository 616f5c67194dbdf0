/*
 * Retrofit endpoint that posts analytics data as the request body to /smartsdk.
 */
package com.dramevik.logging.network

import com.dramevik.logging.model.AnalyticsData
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

internal interface AnalyticsServer {
  @POST("/smartsdk")
  fun sendAnalytics(@Body body: AnalyticsData): Call<Void>
}
