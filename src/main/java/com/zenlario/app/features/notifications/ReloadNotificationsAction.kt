/*
 * Turns a view model into a no-argument callback that sends the same LoadNotifications intent as
 * LoadNotificationsAction each time it is called.
 */
package com.zenlario.app.features.notifications

import com.zenlario.app.features.notifications.presentation.NotificationsIntent
import com.zenlario.app.features.notifications.presentation.NotificationsViewModel

internal class ReloadNotificationsAction(
    private val viewModel: NotificationsViewModel,
) : () -> Unit {
    override operator fun invoke() {
        viewModel.onIntent(NotificationsIntent.LoadNotifications)
    }
}
