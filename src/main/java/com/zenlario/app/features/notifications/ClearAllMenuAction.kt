/*
 * Turns a view model into a no-argument menu callback that sends the same ClearAllNotifications
 * intent as ClearAllAction each time it is called.
 */
package com.zenlario.app.features.notifications

import com.zenlario.app.features.notifications.presentation.NotificationsIntent
import com.zenlario.app.features.notifications.presentation.NotificationsViewModel

internal class ClearAllMenuAction(
    private val viewModel: NotificationsViewModel,
) : () -> Unit {
    override operator fun invoke() {
        viewModel.onIntent(NotificationsIntent.ClearAllNotifications)
    }
}
