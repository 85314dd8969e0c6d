package com.zenlario.app.features.dashboard

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Private at top level, so it is visible only inside this file.
 */
private data class WorkspaceMeta(val label: String, val icon: ImageVector, val color: Color)
