/*
 * Turns a view model and one notification item into a no-argument callback that asks the view
 * model to delete that item.
 */
package com.zenlario.app.features.notifications

import com.zenlario.app.features.notifications.presentation.NotificationItemUiModel
import com.zenlario.app.features.notifications.presentation.NotificationsIntent
import com.zenlario.app.features.notifications.presentation.NotificationsViewModel

internal class DeleteNotificationAction(
    private val viewModel: NotificationsViewModel,
    private val item: NotificationItemUiModel,
) : () -> Unit {
    override operator fun invoke() {
        // Only the item's id goes into the intent, and it is read when the callback runs.
        viewModel.onIntent(NotificationsIntent.DeleteNotification(item.id))
    }
}
