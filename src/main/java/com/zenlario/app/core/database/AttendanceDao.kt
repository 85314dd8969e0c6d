/*
 * Room access to attendance_local, where logs are grouped by dayOffset and keyed by localId;
 * replaceAll keeps one dayOffset's rows matching a given list inside one transaction.
 */
package com.zenlario.app.core.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import kotlinx.coroutines.flow.Flow

@Dao
interface AttendanceDao {
    @Query("SELECT * FROM attendance_local WHERE dayOffset = :dayOffset ORDER BY timestamp DESC")
    suspend fun getAttendanceLogs(dayOffset: Int): List<AttendanceLocalEntity>

    /**
     * Same query as getAttendanceLogs, but Room re-runs it and emits again whenever
     * attendance_local changes.
     */
    @Query("SELECT * FROM attendance_local WHERE dayOffset = :dayOffset ORDER BY timestamp DESC")
    fun getAttendanceLogsFlow(dayOffset: Int): Flow<List<AttendanceLocalEntity>>

    /**
     * Spans every dayOffset and is ordered by local edit time, not by timestamp.
     */
    @Query("SELECT * FROM attendance_local ORDER BY updatedAtLocal DESC")
    suspend fun getAllAttendanceLogs(): List<AttendanceLocalEntity>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAttendanceLog(log: AttendanceLocalEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAttendanceLogs(logs: List<AttendanceLocalEntity>)

    @Query("DELETE FROM attendance_local WHERE dayOffset = :dayOffset AND localId NOT IN (:serverIds)")
    suspend fun deleteNotInDayOffset(
        dayOffset: Int,
        serverIds: List<String>,
    )

    @Query("DELETE FROM attendance_local")
    suspend fun clearAll()

    /**
     * Example: day 0 holds a and b and the list has b and c, so b is overwritten, c is added and a
     * is deleted; rows of other dayOffsets are untouched.
     */
    @Transaction
    suspend fun replaceAll(dayOffset: Int, logs: List<AttendanceLocalEntity>) {
        // An empty list wipes the logs of that dayOffset alone.
        if (logs.isEmpty()) {
            deleteNotInDayOffset(dayOffset, emptyList())
            return
        }

        // REPLACE overwrites any row with the same localId, even one filed under another
        // dayOffset.
        insertAttendanceLogs(logs)
        // Drop logs of this dayOffset that are not in the new list
        val ids = logs.map { it.localId }
        deleteNotInDayOffset(dayOffset, ids)
    }
}
