/*
 * Room entity for one cached notification row, keyed by a local id with an optional remote id and
 * a sync status that defaults to SYNCED.
 */
package com.zenlario.app.core.database

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The three time fields default to construction time, and createdAtMillis defaults to timestamp
 * but is stored in the createdAt column.
 */
@Entity(tableName = "notifications")
data class NotificationLocalEntity(
    @PrimaryKey val localId: String,
    val remoteId: String?,
    val title: String,
    val text: String,
    val timeLabel: String,
    val type: String,
    val isUnread: Boolean,
    val syncStatus: SyncStatus = SyncStatus.SYNCED,
    val updatedAt: Long = System.currentTimeMillis(),
    val updatedAtLocal: Long = System.currentTimeMillis(),
    val timestamp: Long = System.currentTimeMillis(),
    @ColumnInfo(name = "createdAt")
    val createdAtMillis: Long = timestamp
)
