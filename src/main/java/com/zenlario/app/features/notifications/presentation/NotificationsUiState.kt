/*
 * Holds the notifications screen state: the category filter, the list load state, an unread count
 * and paging flags.
 */
package com.zenlario.app.features.notifications.presentation

import com.zenlario.app.core.architecture.OneSpaceUiState

data class NotificationsUiState(
    val selectedCategory: String = "All",
    val notificationsState: OneSpaceUiState<List<NotificationItemUiModel>> = OneSpaceUiState.Loading,
    val unreadCount: Int = 0,
    val isLoadingMore: Boolean = false,
    val hasMore: Boolean = false
)
