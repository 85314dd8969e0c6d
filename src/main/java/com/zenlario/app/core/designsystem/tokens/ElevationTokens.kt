/*
 * Fixed Dp elevation levels: None is 0dp, then each level doubles, 1 to 8dp.
 */
package com.zenlario.app.core.designsystem.tokens

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

object ElevationTokens {
    val None: Dp = 0.dp
    val Level1: Dp = 1.dp
    val Level2: Dp = 2.dp
    val Level3: Dp = 4.dp
    val Level4: Dp = 8.dp
}
