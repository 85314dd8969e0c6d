/*
 * Supplies screen layout to composables: rememberLayoutInfo reads the configuration's screen size
 * in dp and buckets the width into a size class. LocalOneSpaceLayoutInfo falls back to a compact
 * 360 by 640 dp default when nothing is provided.
 */
package com.zenlario.app.core.designsystem.foundation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp

val LocalOneSpaceLayoutInfo = staticCompositionLocalOf {
    OneSpaceLayoutInfo(
        widthSizeClass = OneSpaceWindowSize.Compact,
        screenWidthDp = 360.dp,
        screenHeightDp = 640.dp
    )
}

@Composable
fun rememberLayoutInfo(): OneSpaceLayoutInfo {
    val configuration = LocalConfiguration.current
    val widthDp = configuration.screenWidthDp.dp
    val heightDp = configuration.screenHeightDp.dp
    
    // Width breakpoints:
    // Compact: < 600dp
    // Medium: >= 600dp && < 840dp
    // Expanded: >= 840dp
    val sizeClass = when {
        // Example: a 600dp-wide screen fails this check and is Medium; 839dp is still Medium, and
        // 840dp is Expanded.
        widthDp < 600.dp -> OneSpaceWindowSize.Compact
        widthDp < 840.dp -> OneSpaceWindowSize.Medium
        else -> OneSpaceWindowSize.Expanded
    }
    
    return OneSpaceLayoutInfo(
        widthSizeClass = sizeClass,
        screenWidthDp = widthDp,
        screenHeightDp = heightDp
    )
}
