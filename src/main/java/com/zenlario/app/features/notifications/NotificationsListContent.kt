/*
 * Renders the loaded notifications into a LazyListScope, one NotificationRow per item, with
 * mark-read and delete actions bound to the view model for that item. As a (LazyListScope) ->
 * Unit, an instance can be passed wherever list content is expected.
 */
package com.zenlario.app.features.notifications

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.State

import com.zenlario.app.core.architecture.OneSpaceUiState
import com.zenlario.app.features.notifications.presentation.NotificationItemUiModel
import com.zenlario.app.features.notifications.presentation.NotificationsUiState
import com.zenlario.app.features.notifications.presentation.NotificationsViewModel

internal class NotificationsListContent(
    private val notificationsState: OneSpaceUiState<List<NotificationItemUiModel>>,
    private val viewModel: NotificationsViewModel,
    private val uiState: State<NotificationsUiState>,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        // Only invoked once the notifications have loaded successfully
        val data = (notificationsState as OneSpaceUiState.Success).data
        // Keying by id lets Compose keep each row's state when items are removed or reordered; ids
        // must be unique, since duplicate keys in a lazy list throw.
        scope.items(
            items = data,
            key = { item -> item.id },
        ) { item ->
            NotificationRow(
                item,
                MarkReadAction(viewModel, item),
                DeleteNotificationAction(viewModel, item),
            )
        }

        // Read on each invoke, so the indicator is appended after the last row only while more
        // items are loading.
        if (uiState.value.isLoadingMore) {
            scope.item {
                NotificationsLoadMoreIndicator()
            }
        }
    }
}
