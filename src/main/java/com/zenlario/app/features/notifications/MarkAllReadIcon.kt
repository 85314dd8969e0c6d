/*
 * Draws the done-all icon for marking everything read. Its tint depends on the unread count that
 * is fixed when the instance is built.
 */
package com.zenlario.app.features.notifications

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DoneAll
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable

import com.zenlario.app.core.designsystem.theme.OneSpaceTheme

internal class MarkAllReadIcon(
    private val unreadCount: Int,
) {
    @Composable
    operator fun invoke() {
        // Highlighted only while there are unread notifications.
        val primary = if (unreadCount > 0) {
            OneSpaceTheme.colors.primary
        } else {
            // When the count is zero or negative, the icon takes the background's content color at
            // 40% opacity, so it shows dimmed rather than in the primary color.
            MaterialTheme.colorScheme.onBackground.copy(alpha = .4f)
        }
        Icon(
            imageVector = Icons.Filled.DoneAll,
            contentDescription = "Mark all as read",
            tint = primary,
        )
    }
}
