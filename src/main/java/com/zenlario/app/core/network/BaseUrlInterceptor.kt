/*
 * Rewrites each outgoing request's scheme, host and port to those of the base URL stored in
 * SessionManager. The base URL is read on every request, so a change takes effect on the next
 * call.
 */
package com.zenlario.app.core.network

import com.zenlario.app.core.session.SessionManager
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.Response

class BaseUrlInterceptor(private val sessionManager: SessionManager) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        val baseUrlString = sessionManager.getBaseUrl()

        // Redirect the request to the scheme, host and port of the session's base URL
        val newBaseUrl = baseUrlString.toHttpUrlOrNull()
        // If the stored string does not parse as an HTTP or HTTPS URL, the request is sent
        // unchanged.
        if (newBaseUrl != null) {
            val newFullUrl = originalRequest.url.newBuilder()
                .scheme(newBaseUrl.scheme)
                .host(newBaseUrl.host)
                .port(newBaseUrl.port)
                .build()

            val newRequest = originalRequest.newBuilder()
                .url(newFullUrl)
                .build()
            return chain.proceed(newRequest)
        }
        return chain.proceed(originalRequest)
    }
}
