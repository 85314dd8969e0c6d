package com.zenlario.app.core.designsystem.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

/**
 * Design System - Top Bar Component
 */

internal val topBarDefaultActions: @Composable RowScope.() -> Unit = @Composable {
    // Empty actions by default
}
