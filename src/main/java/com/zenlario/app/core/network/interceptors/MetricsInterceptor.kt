/*
 * Times each HTTP call and logs its URL, status, request and response sizes and duration: info for
 * 2xx, a warning otherwise, and an error for I/O failures, which are then rethrown unchanged.
 */
package com.zenlario.app.core.network.interceptors

import com.zenlario.app.core.logging.Logger
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

class MetricsInterceptor(
    private val logger: Logger
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val url = request.url.toString()
        // A request with no body gives 0; a body of unknown length reports -1.
        val requestBodySize = request.body?.contentLength() ?: 0L

        val startTimeNanos = System.nanoTime()

        try {
            val response = chain.proceed(request)
            val endTimeNanos = System.nanoTime()
            // Converts nanoseconds to milliseconds, e.g. 12,345,678 ns is logged as 12.35 ms.
            val durationMs = (endTimeNanos - startTimeNanos) / 1_000_000.0

            // peekBody copies at most 1 MiB, so larger bodies are logged as 1048576 B; a failure
            // to peek logs -1.
            val responseBodySize = try {
                // Read body length without consuming it or crashing on large responses
                response.peekBody(1024 * 1024L).contentLength()
            } catch (e: Exception) {
                -1L // Unknown length
            }

            val statusCode = response.code
            val message = "API Call | URL: $url | Code: $statusCode | Req Size: $requestBodySize B | Resp Size: $responseBodySize B | Time: ${"%.2f".format(durationMs)}ms"

            if (response.isSuccessful) {
                logger.i("ApiMetrics", message)
            } else {
                logger.w("ApiMetrics", "API Failure | $message")
            }

            return response
        } catch (e: IOException) {
            val endTimeNanos = System.nanoTime()
            val durationMs = (endTimeNanos - startTimeNanos) / 1_000_000.0
            val errorMessage = "API Call Failed | URL: $url | Req Size: $requestBodySize B | Time: ${"%.2f".format(durationMs)}ms"
            logger.e("ApiMetrics", errorMessage, e)
            throw e
        }
    }
}
