/*
 * Draws a small outline trash icon for deleting a notification. It takes its tint from the colors
 * it is given instead of reading the theme itself.
 */
package com.zenlario.app.features.notifications

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DeleteOutline
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.zenlario.app.core.designsystem.theme.OneSpaceColors

internal class NotificationDeleteIcon(
    private val colors: OneSpaceColors,
) {
    @Composable
    operator fun invoke() {
        // The size is fixed at 18dp and the tint is the error color from the colors passed to the
        // constructor.
        androidx.compose.material3.Icon(
            imageVector = Icons.Filled.DeleteOutline,
            contentDescription = "Delete Notification",
            tint = colors.error,
            modifier = Modifier.size(18.dp),
        )
    }
}
