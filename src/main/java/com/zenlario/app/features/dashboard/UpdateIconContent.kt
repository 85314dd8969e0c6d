/*
 * Supplies a remembered composable slot for the update icon, tinted with one of two fixed colors
 * depending on whether a newer version exists. These are the same color values UpdateBadgeContent
 * uses for that flag, so the icon and the badge match.
 */
package com.zenlario.app.features.dashboard

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.SystemUpdate
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color

@Composable
internal fun rememberUpdateIconContent(hasNewerVersion: Boolean): @Composable () -> Unit =
    remember(hasNewerVersion) {
        UpdateIconContent(hasNewerVersion)
    }

private class UpdateIconContent(
    private val hasNewerVersion: Boolean,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Icon(
            imageVector = Icons.Default.SystemUpdate,
            contentDescription = "Update App",
            tint = if (hasNewerVersion) Color(0xFFF59E0B) else Color(0xFF10B981)
        )
    }
}
