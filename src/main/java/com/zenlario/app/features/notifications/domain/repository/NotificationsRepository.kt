/*
 * Contract for notification data: an observable Flow of the list, plus suspend calls that page,
 * mark read or delete, each returning ResultWrapper.
 */
package com.zenlario.app.features.notifications.domain.repository

import com.zenlario.app.core.architecture.ResultWrapper
import kotlinx.coroutines.flow.Flow

interface NotificationsRepository {
    fun getNotificationsFlow(): Flow<List<NotificationEntity>>
    /**
     * Pages start at 1, and the result pairs each page's entities with an Int.
     */
    suspend fun getNotifications(page: Int = 1, limit: Int? = null): ResultWrapper<Pair<List<NotificationEntity>, Int>>
    suspend fun markAsRead(id: String): ResultWrapper<Unit>
    suspend fun markAllAsRead(): ResultWrapper<Unit>
    suspend fun deleteNotification(id: String): ResultWrapper<Unit>
    suspend fun clearAllNotifications(): ResultWrapper<Unit>
}
