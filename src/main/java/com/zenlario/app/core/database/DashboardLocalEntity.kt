/*
 * Holds the cached dashboard summary as a single Room row in dashboard_stats, keyed by a fixed
 * default id. Counts and revenue are plain columns, activities and shift statistics are stored as
 * JSON text, and syncStatus plus the two timestamps record the row's sync state.
 */
package com.zenlario.app.core.database

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Later columns such as globalAnnouncement and unreadCount must keep the types and defaults that
 * MIGRATION_7_8 gives them.
 */
@Entity(tableName = "dashboard_stats")
data class DashboardLocalEntity(
    @PrimaryKey @ColumnInfo(name = "id") val localId: String = "main_stats",
    val remoteId: String? = null,
    val occupancyRate: Int,
    val seatsAvailable: Int,
    val checkedInCount: Int,
    val absentCount: Int,
    val monthlyRevenue: Double,
    val recentActivitiesJson: String, // Stored as JSON string
    val syncStatus: SyncStatus = SyncStatus.SYNCED,
    val updatedAt: Long = System.currentTimeMillis(),
    val updatedAtLocal: Long = System.currentTimeMillis(),
    val dueTodayCount: Int = 0,
    val trialExpiringCount: Int = 0,
    val expiredCount: Int = 0,
    val pendingActivationCount: Int = 0,
    val unassignedSeatsCount: Int = 0,
    val longAbsentCount: Int = 0,
    val registrationLink: String? = null,
    val shiftStatsJson: String? = null,
    val globalAnnouncement: String? = null,
    val unreadCount: Int = 0
)
