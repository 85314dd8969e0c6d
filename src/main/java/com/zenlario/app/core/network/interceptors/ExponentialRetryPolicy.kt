package com.zenlario.app.core.network.interceptors

import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException

/**
 * No delay is applied between attempts; maxRetries 1 means at most two calls.
 */
class ExponentialRetryPolicy(private val maxRetries: Int = 1) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        var response: Response? = null
        var exception: IOException? = null

        for (attempt in 0..maxRetries) {
            try {
                response = chain.proceed(request)
                // On the last attempt the response is handed back open instead of being closed
                if (response.isSuccessful || !isTransientError(response.code) || attempt >= maxRetries) {
                    return response
                }
                // The discarded response is closed to free its connection before the next attempt.
                response.close()
            } catch (e: IOException) {
                exception = e
                // Only timeouts and refused connections are retried; any other IOException
                // propagates at once.
                if (!isTransientException(e) || attempt >= maxRetries) {
                    throw e
                }
            }
        }
        // Reached only when maxRetries is negative, because the final loop attempt always returns
        // or throws.
        return response ?: throw exception ?: IOException("Request execution failed after $maxRetries retries")
    }

    private fun isTransientException(e: IOException): Boolean {
        return e is SocketTimeoutException || e is ConnectException
    }

    private fun isTransientError(code: Int): Boolean {
        // HTTP 502 (Bad Gateway), 503 (Service Unavailable), 504 (Gateway Timeout)
        return code == 502 || code == 503 || code == 504
    }
}
