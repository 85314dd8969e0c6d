/*
 * Describes one quick action: its title, description, icon, list of colors and click handler.
 */
package com.zenlario.app.features.dashboard

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

internal data class QuickActionItem(
    val title: String,
    val description: String,
    val icon: ImageVector,
    val colors: List<Color>,
    val onClick: () -> Unit,
)
