/*
 * Reads and writes students rows with soft deletion: softDeleteStudent flags a row as
 * PENDING_DELETE, and getStudents and getStudentsFlow hide flagged rows. replaceAll upserts the
 * incoming rows, then deletes only the SYNCED rows that are absent from them.
 */
package com.zenlario.app.core.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import kotlinx.coroutines.flow.Flow

@Dao
interface StudentDao {

    @Query("SELECT * FROM students WHERE isDeleted = 0 ORDER BY name ASC")
    fun getStudentsFlow(): Flow<List<StudentLocalEntity>>

    @Query("SELECT * FROM students WHERE isDeleted = 0 ORDER BY name ASC")
    suspend fun getStudents(): List<StudentLocalEntity>

    /**
     * Soft-deleted and unsynced rows included.
     */
    @Query("SELECT * FROM students ORDER BY name ASC")
    suspend fun getAllStudents(): List<StudentLocalEntity>

    @Query("SELECT localId FROM students WHERE syncStatus = :syncStatus")
    suspend fun getPendingUpdateStudentIds(syncStatus: SyncStatus = SyncStatus.PENDING_UPDATE): List<String>

    /**
     * Neither by-id lookup filters on isDeleted, so soft-deleted rows are returned too.
     */
    @Query("SELECT * FROM students WHERE localId = :id")
    suspend fun getStudentById(id: String): StudentLocalEntity?

    @Query("SELECT * FROM students WHERE localId = :id")
    suspend fun getAnyStudentById(id: String): StudentLocalEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertStudent(student: StudentLocalEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertStudents(students: List<StudentLocalEntity>)

    @Query(
        "UPDATE students " +
        "SET isDeleted = 1, " +
        "syncStatus = :syncStatus, " +
        "updatedAt = :now, " +
        "updatedAtLocal = :now " +
        "WHERE localId = :id"
    )
    /**
     * Keeps the row so the deletion can still be synced; both timestamps get one value.
     */
    suspend fun softDeleteStudent(
        id: String,
        syncStatus: SyncStatus = SyncStatus.PENDING_DELETE,
        now: Long = System.currentTimeMillis()
    )

    @Query("DELETE FROM students WHERE localId = :id")
    suspend fun hardDeleteStudent(id: String)

    /**
     * Only SYNCED rows are removed; pending or FAILED rows survive even when absent.
     */
    @Query("DELETE FROM students WHERE localId NOT IN (:serverIds) AND syncStatus = 'SYNCED'")
    suspend fun deleteNotIn(serverIds: List<String>)

    @Query(
        "DELETE FROM students " +
        "WHERE localId NOT IN (:serverIds) " +
        "AND localId NOT IN (:protectedIds) " +
        "AND syncStatus = 'SYNCED'"
    )
    /**
     * Like deleteNotIn, but rows in protectedIds are kept even when SYNCED.
     */
    suspend fun deleteNotInExcluding(serverIds: List<String>, protectedIds: List<String>)

    /**
     * Rows in any other sync status remain, so the table may not end empty.
     */
    @Query("DELETE FROM students WHERE syncStatus = 'SYNCED'")
    suspend fun clearAll()

    @Update
    suspend fun updateStudent(student: StudentLocalEntity)

    /**
     * Example: local A SYNCED, B PENDING_INSERT, C SYNCED, incoming [A, D]: A is overwritten, D
     * added, C deleted, B kept.
     */
    @Transaction
    suspend fun replaceAll(students: List<StudentLocalEntity>) {
        if (students.isEmpty()) {
            clearAll()
            return
        }

        // REPLACE overwrites any row sharing a localId, whatever its syncStatus.
        insertStudents(students)
        deleteNotIn(students.map { it.localId })
    }
}
