/*
 * OkHttp interceptor that adds every configured header to each outgoing request before passing it
 * on.
 */
package com.dramevik.logging.network

import com.dramevik.logging.AppLog
import okhttp3.Interceptor
import okhttp3.Response

internal class HeaderInterceptor constructor(private val headers: Map<String, String>) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val original = chain.request()
        val request = original.newBuilder().apply {
            headers.forEach {
                AppLog.instance.error("Adding header ${it.key}")
                // addHeader appends, so a header already on the request gets an extra value
                // instead of being replaced.
                addHeader(it.key, it.value)
            }
            method(original.method, original.body)
        }.build()
        return chain.proceed(request)
    }
}
