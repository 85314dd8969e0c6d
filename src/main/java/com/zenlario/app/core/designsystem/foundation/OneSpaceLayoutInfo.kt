/*
 * Holds a screen's width class and dp size. The three flags come from the class alone, so exactly
 * one of them is true for any value.
 */
package com.zenlario.app.core.designsystem.foundation

import androidx.compose.ui.unit.Dp

/**
 * Represents adaptive breakpoints for different screen types (Phone, Foldable, Tablet).
 */
data class OneSpaceLayoutInfo(
    val widthSizeClass: OneSpaceWindowSize,
    val screenWidthDp: Dp,
    val screenHeightDp: Dp
) {
    val isPhone: Boolean get() = widthSizeClass == OneSpaceWindowSize.Compact
    val isTablet: Boolean get() = widthSizeClass == OneSpaceWindowSize.Expanded
    val isFoldable: Boolean get() = widthSizeClass == OneSpaceWindowSize.Medium
}
