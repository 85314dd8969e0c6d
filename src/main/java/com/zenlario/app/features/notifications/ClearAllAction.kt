/*
 * Turns a view model into a no-argument callback that sends ClearAllNotifications each time it is
 * called, for use wherever a () -> Unit fits.
 */
package com.zenlario.app.features.notifications

import com.zenlario.app.features.notifications.presentation.NotificationsIntent
import com.zenlario.app.features.notifications.presentation.NotificationsViewModel

internal class ClearAllAction(
    private val viewModel: NotificationsViewModel,
) : () -> Unit {
    override operator fun invoke() {
        viewModel.onIntent(NotificationsIntent.ClearAllNotifications)
    }
}
