/*
 * One student row keyed by localId, holding profile and fee fields plus sync bookkeeping
 * (isDeleted, syncStatus, and two timestamps).
 */
package com.zenlario.app.core.database

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Defaults give a live, SYNCED row stamped at construction time, and nextDueDate and lastPaidDate
 * default to the text "N/A" rather than a date.
 */
@Entity(tableName = "students")
data class StudentLocalEntity(
    @PrimaryKey val localId: String,
    val remoteId: String?,
    val name: String,
    val email: String,
    val phone: String,
    val seatNumber: String,
    val status: String,
    val joinDate: String,
    val monthlyFee: Double,
    val isDeleted: Boolean = false,
    val syncStatus: SyncStatus = SyncStatus.SYNCED,
    val fingerprintRegistered: Boolean = false,
    val updatedAt: Long = System.currentTimeMillis(),
    val updatedAtLocal: Long = System.currentTimeMillis(),
    val shiftId: String = "",
    val shiftName: String = "",
    val nextDueDate: String = "N/A",
    val lastPaidDate: String = "N/A",
    val daysLeft: Int = 0,
    val isPaid: Boolean = false,
    val qrImage: String? = null,
    val isActivated: Boolean = true
)
