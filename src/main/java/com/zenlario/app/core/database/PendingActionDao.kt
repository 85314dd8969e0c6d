/*
 * Room DAO for the pending_actions queue. Inserts replace any row that conflicts, and reads return
 * rows oldest-first by createdAt, once or as a Flow.
 */
package com.zenlario.app.core.database

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import kotlinx.coroutines.flow.Flow

@Dao
interface PendingActionDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAction(action: PendingActionEntity)

    @Query("SELECT * FROM pending_actions ORDER BY createdAt ASC")
    suspend fun getPendingActions(): List<PendingActionEntity>

    @Query("SELECT * FROM pending_actions ORDER BY createdAt ASC")
    fun getPendingActionsFlow(): Flow<List<PendingActionEntity>>

    /**
     * Update and delete match rows by primary key, and a row that is not in the table is left
     * alone without error.
     */
    @Update
    suspend fun updateAction(action: PendingActionEntity)

    @Delete
    suspend fun deleteAction(action: PendingActionEntity)

    @Query("DELETE FROM pending_actions WHERE id = :id")
    suspend fun deleteActionById(id: Long)

    @Query("DELETE FROM pending_actions")
    suspend fun clearAll()
}
