/*
 * Turns a view model into a no-argument menu callback that sends the same MarkAllRead intent as
 * MarkAllReadAction each time it is called.
 */
package com.zenlario.app.features.notifications

import com.zenlario.app.features.notifications.presentation.NotificationsIntent
import com.zenlario.app.features.notifications.presentation.NotificationsViewModel

internal class MarkAllReadMenuAction(
    private val viewModel: NotificationsViewModel,
) : () -> Unit {
    override operator fun invoke() {
        viewModel.onIntent(NotificationsIntent.MarkAllRead)
    }
}
