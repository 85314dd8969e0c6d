/*
 * Gathers the dashboard counts, revenue, recent activities, shift breakdown and pending seat
 * releases into one immutable value.
 */
package com.zenlario.app.features.dashboard.domain.repository

import com.zenlario.app.core.network.PendingSeatReleaseDto

/**
 * Only the first six fields are required; the rest default to zero, null or empty lists, so
 * partial data still builds.
 */
data class DashboardStatsEntity(
    val occupancyRate: Int,
    val seatsAvailable: Int,
    val checkedInCount: Int,
    val absentCount: Int,
    val monthlyRevenue: Double,
    val recentActivities: List<RecentActivityEntity>,
    val dueTodayCount: Int = 0,
    val trialExpiringCount: Int = 0,
    val expiredCount: Int = 0,
    val pendingActivationCount: Int = 0,
    val unassignedSeatsCount: Int = 0,
    val longAbsentCount: Int = 0,
    val registrationLink: String? = null,
    val shiftStats: List<ShiftStatEntity> = emptyList(),
    val globalAnnouncement: String? = null,
    val unreadCount: Int = 0,
    val totalStudents: Int = 0,
    val pendingSeatReleases: List<PendingSeatReleaseDto> = emptyList()
)
