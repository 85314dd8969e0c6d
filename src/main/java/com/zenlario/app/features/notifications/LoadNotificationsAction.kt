/*
 * Turns a view model into a no-argument callback that sends LoadNotifications each time it is
 * called, which starts a load of the notifications.
 */
package com.zenlario.app.features.notifications

import com.zenlario.app.features.notifications.presentation.NotificationsIntent
import com.zenlario.app.features.notifications.presentation.NotificationsViewModel

internal class LoadNotificationsAction(
    private val viewModel: NotificationsViewModel,
) : () -> Unit {
    override operator fun invoke() {
        viewModel.onIntent(NotificationsIntent.LoadNotifications)
    }
}
