/*
 * Keeps a local notification cache in step with a remote notifications service. First-page reads
 * answer from the cache when it has rows and refresh it in the background; later pages and an
 * empty cache go through fetchAndSave, which stores what it fetches and falls back to the cache on
 * failure. Mark-read and clear-all change the cache before calling the server, while delete
 * changes it only after the server call succeeds.
 */
package com.zenlario.app.features.notifications.data.repository

import com.zenlario.app.core.architecture.ResultWrapper
import com.zenlario.app.core.database.NotificationDao
import com.zenlario.app.core.database.NotificationLocalEntity
import com.zenlario.app.core.database.SyncStatus
import com.zenlario.app.core.network.ApiErrorParser
import com.zenlario.app.core.network.NotificationsApiService
import com.zenlario.app.features.notifications.domain.repository.NotificationEntity
import com.zenlario.app.features.notifications.domain.repository.NotificationsRepository
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class NotificationsRepositoryImpl(
    private val notificationsApiService: NotificationsApiService,
    private val notificationDao: NotificationDao,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) : NotificationsRepository {

    /**
     * Emits again whenever the DAO's flow emits, so cache writes made by the other methods reach
     * collectors.
     */
    override fun getNotificationsFlow(): Flow<List<NotificationEntity>> = notificationDao.getNotificationsFlow().map { list ->
        list.map { it.toEntity() }
    }

    // ── Read ───────────────────────────────────────────────────────────────────
    override suspend fun getNotifications(page: Int, limit: Int?): ResultWrapper<Pair<List<NotificationEntity>, Int>> = withContext(ioDispatcher) {
        // Later pages always come from the server and are added to the cache.
        if (page > 1) return@withContext fetchAndSave(page, limit)
        // 1. Try cache first
        val cached = notificationDao.getNotifications()
        if (cached.isNotEmpty()) {
            // Background refresh
            CoroutineScope(ioDispatcher).launch {
                // The refresh runs in a new scope not tied to the caller, so it can outlive this
                // call. Its failures are dropped, and its result shows up only through
                // getNotificationsFlow.
                try { fetchAndSave(page, limit) } catch (_: Exception) {}
            }
            // The unread count here is counted from cached rows, not taken from the server's
            // unread_count.
            return@withContext ResultWrapper.Success(Pair(cached.map { it.toEntity() }, cached.count { it.isUnread }))
        }
        // 2. No cache, must fetch from network
        fetchAndSave(page, limit)
    }

    private suspend fun fetchAndSave(page: Int, limit: Int?): ResultWrapper<Pair<List<NotificationEntity>, Int>> {
        return try {
            val response = notificationsApiService.getNotifications(page, limit)
            // The time falls back from timestamp to the parsed createdAt, then to now minus one
            // second per index. For example, index 3 gets now minus 3000 ms, which keeps list
            // order. The parser already returns now for null, blank or "Just now", so this last
            // step is reached only when a non-blank string matches no format.
            val fetchedEntities = response.notifications.orEmpty().mapIndexed { index, dto ->
                val millis = dto.timestamp ?: parseNotificationDateToMillis(dto.createdAt) ?: (System.currentTimeMillis() - index * 1000L)
                NotificationLocalEntity(
                    localId = dto.id,
                    remoteId = dto.id,
                    title = dto.title,
                    text = dto.message,
                    timeLabel = dto.createdAt ?: "",
                    type = dto.type.lowercase(),
                    isUnread = !dto.isRead,
                    syncStatus = SyncStatus.SYNCED,
                    timestamp = millis,
                    createdAtMillis = millis
                )
            }
            // The first page replaces the cache; a later page is added to it.
            if (page > 1) notificationDao.insertNotifications(fetchedEntities) else notificationDao.replaceAll(fetchedEntities)
            // Carries only the fetched page and the server's unread_count, not the whole cache.
            ResultWrapper.Success(Pair(fetchedEntities.map { it.toEntity() }, response.unread_count))
        } catch (e: Exception) {
            // Return cache if available
            val cached = notificationDao.getNotifications()
            // Any cached rows turn a network failure into Success.
            if (cached.isNotEmpty()) {
                ResultWrapper.Success(Pair(cached.map { it.toEntity() }, cached.count { it.isUnread }))
            } else {
                ResultWrapper.Error(ApiErrorParser.parseException(e))
            }
        }
    }

    // ── Mark Read ──────────────────────────────────────────────────────────────
    override suspend fun markAsRead(id: String): ResultWrapper<Unit> = withContext(ioDispatcher) {
        // The row is changed before the request, so a failed request still leaves it read in the
        // cache.
        notificationDao.markAsRead(id)

        try {
            notificationsApiService.markNotificationRead(id)
            ResultWrapper.Success(Unit)
        } catch (e: Exception) {
            ResultWrapper.Error(ApiErrorParser.parseException(e))
        }
    }

    override suspend fun markAllAsRead(): ResultWrapper<Unit> = withContext(ioDispatcher) {
        // The cache is updated first and is not reverted if the server call fails.
        notificationDao.markAllAsRead()

        try {
            notificationsApiService.markAllNotificationsRead()
            ResultWrapper.Success(Unit)
        } catch (e: Exception) {
            ResultWrapper.Error(ApiErrorParser.parseException(e))
        }
    }

    // ── Delete ─────────────────────────────────────────────────────────────────
    override suspend fun deleteNotification(id: String): ResultWrapper<Unit> = withContext(ioDispatcher) {
        try {
            notificationsApiService.deleteNotification(id)
            // Keep every cached notification except the deleted one
            val allCached = notificationDao.getNotifications()
            // Passes every cached localId except id. This runs only after the server call returns,
            // so a failed delete leaves the cache untouched.
            notificationDao.deleteNotIn(allCached.map { it.localId }.filter { it != id })
            ResultWrapper.Success(Unit)
        } catch (e: Exception) {
            ResultWrapper.Error(ApiErrorParser.parseException(e))
        }
    }

    override suspend fun clearAllNotifications(): ResultWrapper<Unit> = withContext(ioDispatcher) {
        // The cache is emptied first, so a failing request returns Error with the cache already
        // cleared.
        notificationDao.clearAll()

        try {
            notificationsApiService.clearAllNotifications()
            ResultWrapper.Success(Unit)
        } catch (e: Exception) {
            ResultWrapper.Error(ApiErrorParser.parseException(e))
        }
    }

    // ── Mappers ────────────────────────────────────────────────────────────────
    private fun NotificationLocalEntity.toEntity() = NotificationEntity(
        id = localId,
        title = title,
        text = text,
        timeLabel = timeLabel,
        type = type,
        isUnread = isUnread
    )

    private fun parseNotificationDateToMillis(dateStr: String?): Long? {
        if (dateStr.isNullOrBlank() || dateStr == "Just now") return System.currentTimeMillis()
        val formats = listOf(
            SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.ENGLISH),
            SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH),
            SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
        )
        // The first format that parses wins. parse(String) may stop before the end of the text, so
        // the format with a time part is tried before the date-only one, which would match the
        // same string and drop the time. The formats are built on each call, so no instance is
        // shared between calls.
        for (format in formats) {
            try {
                format.parse(dateStr)?.let { return it.time }
            } catch (_: Exception) {}
        }
        return null
    }
}
