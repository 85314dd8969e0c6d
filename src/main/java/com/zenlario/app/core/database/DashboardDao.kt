/*
 * Room access to a single dashboard row: both reads look only for id 'main_stats', so stats saved
 * under any other id are never returned.
 */
package com.zenlario.app.core.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface DashboardDao {
    /**
     * Returns null when no row has been saved yet; the Flow form below emits null in that case.
     */
    @Query("SELECT * FROM dashboard_stats WHERE id = 'main_stats'")
    suspend fun getDashboardStats(): DashboardLocalEntity?

    @Query("SELECT * FROM dashboard_stats WHERE id = 'main_stats'")
    fun getDashboardStatsFlow(): Flow<DashboardLocalEntity?>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertDashboardStats(stats: DashboardLocalEntity)

    @Query("DELETE FROM dashboard_stats")
    suspend fun clearAll()
}
