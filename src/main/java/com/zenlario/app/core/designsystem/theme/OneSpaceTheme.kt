/*
 * Exposes the OneSpaceColors that the enclosing OneSpaceTheme composable provides through
 * LocalOneSpaceColors.
 */
package com.zenlario.app.core.designsystem.theme

import androidx.compose.runtime.Composable

object OneSpaceTheme {
    val colors: OneSpaceColors
        @Composable get() = LocalOneSpaceColors.current
}
