/*
 * Groups a text label, a Compose vector icon and a color; `internal` limits it to this module.
 */
package com.zenlario.app.features.dashboard

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

internal data class WorkspaceMeta(val label: String, val icon: ImageVector, val color: Color)
