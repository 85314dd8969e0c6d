/*
 * Holds one notification; link and createdAt are nullable, and timestamp defaults to null.
 */
package com.zenlario.app.core.network

data class NotificationDto(
    val id: String,
    val title: String,
    val message: String,
    val type: String,
    val link: String?,
    val isRead: Boolean,
    val createdAt: String?,
    val timestamp: Long? = null
)
