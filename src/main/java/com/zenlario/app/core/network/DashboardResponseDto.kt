/*
 * Holds the dashboard payload; all lists and strings may be null.
 */
package com.zenlario.app.core.network

data class DashboardResponseDto(
    val success: Boolean,
    val registration_link: String?,
    val global_announcement: String?,
    val unread_count: Int,
    val pending_seat_releases: List<PendingSeatReleaseDto>? = null,
    val stats: DashboardStatsDto?,
    val recent_checkins: List<RecentCheckinDto>?,
)
