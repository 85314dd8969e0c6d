/*
 * Tells whether a cached row is stale from its updatedAtLocal in epoch milliseconds.
 */
package com.zenlario.app.core.database

object CachePolicy {
    private const val FIVE_MINUTES_MS = 5 * 60 * 1000L
    private const val ONE_HOUR_MS = 60 * 60 * 1000L
    private const val TWENTY_FOUR_HOURS_MS = 24 * 60 * 60 * 1000L

    /**
     * Strictly greater: a row saved 300000 ms ago is still fresh, one saved 300001 ms ago is
     * expired.
     */
    fun isDashboardExpired(updatedAtLocal: Long): Boolean = System.currentTimeMillis() - updatedAtLocal > FIVE_MINUTES_MS

    fun isStudentsExpired(updatedAtLocal: Long): Boolean = System.currentTimeMillis() - updatedAtLocal > ONE_HOUR_MS

    fun isProfileExpired(updatedAtLocal: Long): Boolean = System.currentTimeMillis() - updatedAtLocal > TWENTY_FOUR_HOURS_MS
}
