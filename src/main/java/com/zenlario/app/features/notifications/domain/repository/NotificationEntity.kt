/*
 * Notification record: id, title, text, time label, type and unread flag.
 */
package com.zenlario.app.features.notifications.domain.repository

data class NotificationEntity(
    val id: String,
    val title: String,
    val text: String,
    val timeLabel: String,
    val type: String,
    val isUnread: Boolean
)
