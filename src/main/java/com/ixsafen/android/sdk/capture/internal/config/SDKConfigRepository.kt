/*
 * Fetches the configuration over HTTP with the shared client and parses the JSON body with Gson
 * inside a Single.
 */
package com.ixsafen.android.sdk.capture.internal.config

import com.google.gson.Gson
import com.ixsafen.api.client.data.SdkConfiguration
import io.reactivex.rxjava3.core.Single
import java.io.IOException
import okhttp3.OkHttpClient
import okhttp3.Request

/** Fetches the SDK configuration from the configuration server at configUrl. */
class SDKConfigRepository internal constructor(private val client: OkHttpClient, private val configUrl: String?) {

    /**
     * Nothing is requested until subscription, and each subscription makes a new blocking call; a
     * null URL, a non-success status or an I/O error all reach the subscriber as onError.
     */
    fun requireConfig(): Single<SdkConfiguration> = Single.fromCallable {
        val request = Request.Builder().url(checkNotNull(configUrl) { "SDK configuration URL not set" }).build()
        client.newCall(request).execute().use { response ->
            if (!response.isSuccessful) throw IOException("SDK configuration request failed: HTTP ${response.code}")
            // use closes the response after parsing, and also when parsing throws.
            Gson().fromJson(response.body!!.charStream(), SdkConfiguration::class.java)
        }
    }
}
