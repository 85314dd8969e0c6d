/*
 * Draws a tab's icon and reuses its label as the content description, so screen readers announce
 * the tab name.
 */
package com.zenlario.app.features.dashboard

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector

class TabIcon(
    private val icon: ImageVector,
    private val label: String
) {
    @Composable
    operator fun invoke() {
        Icon(icon, contentDescription = label)
    }
}
