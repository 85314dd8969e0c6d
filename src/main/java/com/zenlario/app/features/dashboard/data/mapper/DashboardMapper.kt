/*
 * Turns the repository's dashboard statistics entity into a display model. Numbers become labelled
 * strings, recent activities and shift stats are mapped item by item, and the remaining counts
 * pass through unchanged. The mapper holds no state, so toUiModel can be called repeatedly on
 * fresh entities.
 */
package com.zenlario.app.features.dashboard.data.mapper

import com.zenlario.app.features.dashboard.domain.repository.DashboardStatsEntity
import com.zenlario.app.features.dashboard.domain.repository.RecentActivityEntity
import com.zenlario.app.features.dashboard.domain.repository.ShiftStatEntity

object DashboardMapper {
    /**
     * Occupancy rate and seat counts are shown without rounding. Revenue is grouped by the default
     * locale with no decimals, so 125000.0 reads "₹125,000" under comma grouping. A totalStudents
     * of zero or below shows "--". The gym fields keep their defaults because isGymWorkspace is
     * set to false.
     */
    fun toUiModel(entity: DashboardStatsEntity): DashboardStatsUiModel {
        return DashboardStatsUiModel(
            occupancyPercent = "${entity.occupancyRate}%",
            seatsAvailableText = "${entity.seatsAvailable}",
            totalCheckedInText = "${entity.checkedInCount} Checked In",
            totalAbsentText = "${entity.absentCount} Absent",
            monthlyRevenueFormatted = "₹${String.format("%,.0f", entity.monthlyRevenue)}",
            activitiesList = entity.recentActivities.map { act: RecentActivityEntity ->
                RecentActivityUiModel(
                    name = act.name,
                    timeLabel = act.time,
                    statusText = act.detail
                )
            },
            dueTodayCount = entity.dueTodayCount,
            trialExpiringCount = entity.trialExpiringCount,
            expiredCount = entity.expiredCount,
            pendingActivationCount = entity.pendingActivationCount,
            unassignedSeatsCount = entity.unassignedSeatsCount,
            longAbsentCount = entity.longAbsentCount,
            registrationLink = entity.registrationLink,
            shiftStats = entity.shiftStats.map { ss: ShiftStatEntity ->
                ShiftStatUiModel(
                    name = ss.name,
                    shiftId = ss.shiftId,
                    occupied = ss.occupied,
                    capacity = ss.capacity,
                    monthlyFee = ss.monthlyFee,
                    percentage = if (ss.capacity > 0) {
                        // Converting before dividing keeps the fraction, so 30 of 40 gives 0.75.
                        // The capacity check returns 0f instead of dividing by zero.
                        ss.occupied.toFloat() / ss.capacity
                    } else 0f
                )
            },
            globalAnnouncement = entity.globalAnnouncement,
            unreadCount = entity.unreadCount,
            totalStudentsText = if (entity.totalStudents > 0) "${entity.totalStudents}" else "--",
            isGymWorkspace = false
        )
    }
}
