/*
 * Holds one notification row as preformatted display strings plus an unread flag.
 */
package com.zenlario.app.features.notifications.presentation

data class NotificationItemUiModel(
    val id: String,
    val title: String,
    val description: String,
    val time: String,
    val category: String,
    val isUnread: Boolean
)
