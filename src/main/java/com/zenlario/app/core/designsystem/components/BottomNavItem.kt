package com.zenlario.app.core.designsystem.components

import androidx.compose.ui.graphics.vector.ImageVector

/**
 * One entry of OneSpaceBottomBar. The route is what onNavigate receives and what currentRoute is
 * compared against.
 */
data class BottomNavItem(
    val route: String,
    val label: String,
    val icon: ImageVector,
)
