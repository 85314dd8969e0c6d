/*
 * Carries one reports result: a success flag, attendance and shift figures, student counts, seat
 * use, revenue totals and trends, and lists of students whose memberships are expiring or expired.
 */
package com.zenlario.app.core.network

/**
 * Counts and amounts are non-nullable, while nested records, lists, shift names and message are
 * nullable, so callers must handle null.
 */
data class ReportsResponseDto(
    val success: Boolean,
    val occupancy_score: Double,
    val highest_attendance_day: DayCountDto?,
    val lowest_attendance_day: DayCountDto?,
    val daily_attendance_trend: List<DayCountDto>?,
    val most_popular_shift: String?,
    val least_popular_shift: String?,
    val shift_stats: List<ShiftReportStatDto>?,
    val new_students_this_month: Int,
    val active_students_count: Int,
    val expired_students_count: Int,
    val renewed_students_count: Int,
    val weekly_signups: List<Int>?,
    val occupied_seats: Int,
    val underutilized_capacity: Int,
    val peak_utilization: Double,
    val rev_today: Double,
    val rev_month: Double,
    val pending_revenue: Double,
    val rev_trend: List<DayAmountDto>?,
    val expiring_soon_list: List<ExpiringStudentDto>?,
    val expired_memberships_list: List<ExpiringStudentDto>?,
    val message: String?
)
