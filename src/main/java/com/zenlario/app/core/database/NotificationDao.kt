package com.zenlario.app.core.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface NotificationDao {

    /** Fetch all notifications ordered newest-first for the inbox display. */
    @Query("SELECT * FROM notifications ORDER BY createdAt DESC")
    suspend fun getNotifications(): List<NotificationLocalEntity>

    /** Observe all notifications ordered newest-first. */
    @Query("SELECT * FROM notifications ORDER BY createdAt DESC")
    fun getNotificationsFlow(): Flow<List<NotificationLocalEntity>>

    /** Upsert a batch of server notifications. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertNotifications(notifications: List<NotificationLocalEntity>)

    /** Mark a single notification as read in the cache. */
    @Query("UPDATE notifications SET isUnread = 0 WHERE localId = :id")
    suspend fun markAsRead(id: String)

    /** Mark all notifications as read in the cache. */
    @Query("UPDATE notifications SET isUnread = 0 WHERE isUnread = 1")
    suspend fun markAllAsRead()

    /** Delete any cached entries whose IDs are not in the given list. */
    @Query("DELETE FROM notifications WHERE localId NOT IN (:serverIds)")
    suspend fun deleteNotIn(serverIds: List<String>)

    /** Full wipe. */
    @Query("DELETE FROM notifications")
    suspend fun clearAll()

    /**
     * Full replace: upsert the fresh server list, then drop every cached row
     * not in it. An empty list clears the table.
     */
    @androidx.room.Transaction
    suspend fun replaceAll(notifications: List<NotificationLocalEntity>) {
        if (notifications.isEmpty()) {
            clearAll()
        } else {
            // Upsert first, then delete. REPLACE overwrites rows with a matching localId, so a
            // local read mark takes the incoming row's isRead. The delete then drops only ids the
            // server no longer lists. Both steps run in one transaction, so getNotificationsFlow
            // never emits a half-replaced list.
            insertNotifications(notifications)
            deleteNotIn(notifications.map { it.localId })
        }
    }
}
