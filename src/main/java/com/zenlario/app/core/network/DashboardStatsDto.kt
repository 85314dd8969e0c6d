/*
 * Groups the dashboard's student counts, seat totals, occupancy per period and shift utilisation
 * percentage, with a list of per-shift stats, into one immutable value.
 */
package com.zenlario.app.core.network

/**
 * The last six counts are nullable, so readers must handle null.
 */
data class DashboardStatsDto(
    val total_students: Int,
    val present_today: Int,
    val due_payments: Int,
    val expired_students: Int,
    val available_seats: Int,
    val total_seats: Int,
    val morning_occupancy: Int,
    val afternoon_occupancy: Int,
    val evening_occupancy: Int,
    val full_day_occupancy: Int,
    val shift_utilization_percent: Double,
    val shift_stats: List<ShiftStatDto>,
    val due_today: Int?,
    val trial_expiring: Int?,
    val expired_count: Int?,
    val pending_activation: Int?,
    val unassigned_seats: Int?,
    val long_absent: Int?
)
