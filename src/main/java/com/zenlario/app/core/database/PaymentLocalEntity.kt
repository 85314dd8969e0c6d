/*
 * Room entity for one cached payment row, keyed by localId with an optional remote id. memberEmail
 * defaults to empty.
 */
package com.zenlario.app.core.database

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "payments")
data class PaymentLocalEntity(
    @PrimaryKey val localId: String,
    val remoteId: String?,
    val memberName: String,
    val memberEmail: String = "",
    val amount: Double,
    val paymentMethod: String,
    val status: String,
    val dateString: String,
    val syncStatus: SyncStatus = SyncStatus.SYNCED,
    val updatedAt: Long = System.currentTimeMillis(),
    val updatedAtLocal: Long = System.currentTimeMillis()
)
