/*
 * Turns a view model and one notification item into a no-argument callback that asks the view
 * model to mark that item as read.
 */
package com.zenlario.app.features.notifications

import com.zenlario.app.features.notifications.presentation.NotificationItemUiModel
import com.zenlario.app.features.notifications.presentation.NotificationsIntent
import com.zenlario.app.features.notifications.presentation.NotificationsViewModel

internal class MarkReadAction(
    private val viewModel: NotificationsViewModel,
    private val item: NotificationItemUiModel,
) : () -> Unit {
    override operator fun invoke() {
        // Only the item's id is sent, and it is read when the callback runs.
        viewModel.onIntent(NotificationsIntent.MarkRead(item.id))
    }
}
