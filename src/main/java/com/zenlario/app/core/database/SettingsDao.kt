/*
 * Room DAO for the local settings table, which is read as a single row, either once or as a Flow
 * that re-emits whenever the table changes.
 */
package com.zenlario.app.core.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

/**
 * DAO de Preferências locais
 */
@Dao
interface SettingsDao {
    /**
     * REPLACE overwrites a row with the same primary key instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertSettings(settings: SettingsLocalEntity)

    /**
     * Returns null when the table is empty; without ORDER BY, extra rows give no fixed choice.
     */
    @Query("SELECT * FROM user_settings_local LIMIT 1")
    suspend fun getSettings(): SettingsLocalEntity?

    @Query("SELECT * FROM user_settings_local LIMIT 1")
    fun getSettingsFlow(): Flow<SettingsLocalEntity?>

    @Query("DELETE FROM user_settings_local")
    suspend fun clearAll()
}
