/*
 * Holds one composable lambda that draws the bottom sheet's drag handle; as a top-level value it
 * is created once and the same instance is shared by every caller.
 */
package com.zenlario.app.core.designsystem.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.zenlario.app.core.designsystem.tokens.ShapeTokens
import com.zenlario.app.core.designsystem.tokens.SpacingTokens

/**
 * Design System - Bottom Sheet Component
 *
 * Drag handle shown at the top of the bottom sheet.
 */

internal val bottomSheetDragHandle: @Composable () -> Unit = @Composable {
    // Padding is applied before width and height, so the vertical spacing sits outside the 48 by 4
    // dp bar rather than shrinking it. The background is applied last, so only the bar itself is
    // filled, in onSurfaceVariant at 40% alpha.
    Box(
        modifier = Modifier
            .padding(vertical = SpacingTokens.medium)
            .width(48.dp)
            .height(4.dp)
            .background(
                color = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.4f),
                shape = ShapeTokens.full
            )
    )
}
