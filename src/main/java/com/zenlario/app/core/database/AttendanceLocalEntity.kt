/*
 * Room row for one attendance log, with localId as the key that REPLACE inserts match on.
 */
package com.zenlario.app.core.database

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The DAO sorts on timestamp as text, so its format decides the order; both update times default
 * to construction time.
 */
@Entity(tableName = "attendance_local")
data class AttendanceLocalEntity(
    @PrimaryKey val localId: String,
    val remoteId: String?,
    val studentName: String,
    val timestamp: String,
    val isCheckIn: Boolean,
    val seatNumber: String,
    val dayOffset: Int,
    val syncStatus: SyncStatus = SyncStatus.SYNCED,
    val updatedAt: Long = System.currentTimeMillis(),
    val updatedAtLocal: Long = System.currentTimeMillis(),
)
