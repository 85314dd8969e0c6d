package com.zenlario.app.core.network

import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Request

object ApiHealthChecker {
    /**
     * Pings the backend API support endpoint.
     * Returns true on a successful (2xx) response, false otherwise.
     */
    fun checkHealth(baseUrl: String): Boolean {
        // A fresh client with 3-second limits makes an unreachable backend report false quickly.
        // execute() blocks the calling thread.
        val client = OkHttpClient.Builder()
            .connectTimeout(3, TimeUnit.SECONDS)
            .readTimeout(3, TimeUnit.SECONDS)
            .build()

        // No separator is added, so baseUrl must end with "/".
        val request = Request.Builder()
            .url("${baseUrl}support")
            .build()

        return try {
            client.newCall(request).execute().use { response ->
                response.isSuccessful
            }
        } catch (e: IOException) {
            // Only I/O failures become false. Any other exception propagates.
            false
        }
    }
}
