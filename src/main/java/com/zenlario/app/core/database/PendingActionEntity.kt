package com.zenlario.app.core.database

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Entidade de fila de ações offline
 *
 * Cada mutação local que não pôde ser confirmada pelo servidor
 * é registrada aqui para sincronização posterior.
 */
@Entity(tableName = "pending_actions")
data class PendingActionEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val actionType: String,
    val serializedData: String,
    @ColumnInfo(name = "createdAt")
    val timestamp: Long = System.currentTimeMillis(),
    val priority: SyncPriority = SyncPriority.MEDIUM,
    val retryCount: Int = 0,
    val maxRetries: Int = 3,
    val isFailed: Boolean = false,
    val errorMessage: String? = null
)
