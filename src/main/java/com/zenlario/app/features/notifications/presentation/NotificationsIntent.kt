/*
 * Lists each action the notifications screen can send: loading, paging, category filtering,
 * marking read and deleting.
 */
package com.zenlario.app.features.notifications.presentation

sealed interface NotificationsIntent {
    object LoadNotifications : NotificationsIntent
    /**
     * Single-item actions carry the notification id, while bulk actions are objects with no
     * payload.
     */
    data class MarkRead(val id: String) : NotificationsIntent
    object MarkAllRead : NotificationsIntent
    object ClearAllNotifications : NotificationsIntent
    data class DeleteNotification(val id: String) : NotificationsIntent
    data class ChangeCategory(val category: String) : NotificationsIntent
    object LoadNextPage : NotificationsIntent
}
