/*
 * Holds the dashboard's ready-to-render values. Most fields are preformatted strings or raw counts
 * filled in by DashboardMapper, while optional sections default to null, empty or zero.
 */
package com.zenlario.app.features.dashboard.data.mapper

/**
 * DashboardMapper never sets the gym fields, so mapped data keeps their zero defaults alongside
 * isGymWorkspace false.
 */
data class DashboardStatsUiModel(
    val occupancyPercent: String,
    val seatsAvailableText: String,
    val totalCheckedInText: String,
    val totalAbsentText: String,
    val monthlyRevenueFormatted: String,
    val activitiesList: List<RecentActivityUiModel>,
    val dueTodayCount: Int,
    val trialExpiringCount: Int,
    val expiredCount: Int,
    val pendingActivationCount: Int,
    val unassignedSeatsCount: Int,
    val longAbsentCount: Int,
    val registrationLink: String? = null,
    val shiftStats: List<ShiftStatUiModel> = emptyList(),
    val globalAnnouncement: String? = null,
    val unreadCount: Int = 0,
    val totalStudentsText: String = "--",
    // Gym-specific dashboard data
    val gymActiveMembers: Int = 0,
    val gymExpiringThisWeek: Int = 0,
    val gymTodayCheckins: Int = 0,
    val gymMonthlyRevenue: Double = 0.0,
    val isGymWorkspace: Boolean = false
)
