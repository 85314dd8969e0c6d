package com.zenlario.app.core.network

import java.util.concurrent.ConcurrentHashMap

/**
 * Utility to prevent multiple API calls for the same action within a short period.
 */
object RequestRateLimiter {
    private val lastRequestTimes = ConcurrentHashMap<String, Long>()
    private const val DEBOUNCE_WINDOW_MS = 1000L // 1 second debounce

    /**
     * Checks if a request with the given key should be limited.
     * @param requestKey A unique key representing the action
     * @return true if the request should be skipped, false if it should proceed.
     */
    fun shouldLimit(requestKey: String): Boolean {
        val currentTime = System.currentTimeMillis()
        val lastTime = lastRequestTimes[requestKey]

        // A skipped call does not refresh the stored time. For example, if a call is allowed at 0
        // ms, calls at 500 and 999 ms are skipped and a call at 1000 ms passes.
        if (lastTime != null && currentTime - lastTime < DEBOUNCE_WINDOW_MS) {
            return true // Should rate limit (skip request)
        }

        lastRequestTimes[requestKey] = currentTime
        return false // Allow request
    }

    /**
     * Clears the rate limit for a specific key.
     */
    fun clear(requestKey: String) {
        // Lets the next call with this key through at once.
        lastRequestTimes.remove(requestKey)
    }
}
