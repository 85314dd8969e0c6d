/*
 * Turns a view model into a no-argument callback that sends MarkAllRead each time it is called,
 * for the button that marks every notification as read.
 */
package com.zenlario.app.features.notifications

import com.zenlario.app.features.notifications.presentation.NotificationsIntent
import com.zenlario.app.features.notifications.presentation.NotificationsViewModel

internal class MarkAllReadAction(
    private val viewModel: NotificationsViewModel,
) : () -> Unit {
    override operator fun invoke() {
        viewModel.onIntent(NotificationsIntent.MarkAllRead)
    }
}
