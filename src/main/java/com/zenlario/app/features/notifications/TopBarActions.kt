/*
 * Places two top-bar icon buttons in a row. The first marks everything read, and its icon tint
 * follows the unread count. The second clears all notifications.
 */
package com.zenlario.app.features.notifications

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

import com.zenlario.app.features.notifications.presentation.NotificationsViewModel

internal class TopBarActions(
    private val viewModel: NotificationsViewModel,
    private val unreadCount: Int,
) {
    @Composable
    operator fun RowScope.invoke() {
        IconButton(onClick = MarkAllReadAction(viewModel)) {
            // The trailing () calls the icon instance at once, so it composes inside this button.
            MarkAllReadIcon(unreadCount)()
        }
        IconButton(
            onClick = ClearAllAction(viewModel),
            content = ClearAllIcon,
        )
    }
}
