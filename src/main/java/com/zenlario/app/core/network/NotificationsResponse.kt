/*
 * A page of notifications with unread and paging counts; the notifications list may be null.
 */
package com.zenlario.app.core.network

data class NotificationsResponse(
    val success: Boolean,
    val notifications: List<NotificationDto>?,
    val unread_count: Int,
    val page: Int,
    val limit: Int,
    val total: Int,
    val pages: Int
)
