package com.zenlario.app.core.designsystem.tokens

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Design System Spacing Tokens
 * 
 * This file defines spacing vocabulary based on 4dp grid alignment.
 * All layout spacing should be derived from these values.
 * 
 * Grid Alignment: 4dp base unit, with larger values as multiples.
 */
object SpacingTokens {
    val none: Dp = 0.dp
    val extraSmall: Dp = 4.dp   // 4dp
    val small: Dp = 8.dp        // 8dp
    val medium: Dp = 16.dp     // 16dp
    val large: Dp = 24.dp      // 24dp
    val extraLarge: Dp = 32.dp  // 32dp
    /**
     * Above 32dp the scale steps by 16dp: 48 and 64 are 12 and 16 grid units.
     */
    val huge: Dp = 48.dp       // 48dp
    val massive: Dp = 64.dp    // 64dp
}
