/*
 * Fixed Dp border widths, from none at 0dp to thick at 2dp.
 */
package com.zenlario.app.core.designsystem.tokens

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

object BorderTokens {
    val none: Dp = 0.dp
    val thin: Dp = 1.dp
    val medium: Dp = 1.5.dp
    val thick: Dp = 2.dp
}
