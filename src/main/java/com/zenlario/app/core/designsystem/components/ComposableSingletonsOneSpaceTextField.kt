/*
 * Stores the text field's state icons as top-level lambdas, each created once and reused by every
 * caller.
 */
package com.zenlario.app.core.designsystem.components

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

import com.zenlario.app.core.designsystem.icons.OneSpaceIcons
import com.zenlario.app.core.designsystem.tokens.ColorTokens

/**
 * Design System - Text Field Component
 *
 * Icons for the text field's error, success and clear states.
 */

internal val textFieldErrorIcon: @Composable () -> Unit = @Composable {
    // A null contentDescription marks the icon as decorative. The colour comes from ColorTokens
    // rather than the Material theme.
    Icon(
        imageVector = OneSpaceIcons.error,
        contentDescription = null,
        tint = ColorTokens.error
    )
}

internal val textFieldSuccessIcon: @Composable () -> Unit = @Composable {
    Icon(
        imageVector = OneSpaceIcons.success,
        contentDescription = null,
        tint = ColorTokens.success
    )
}

/**
 * No tint is given, so Icon falls back to the current content colour, and the label lets screen
 * readers announce the action.
 */
internal val textFieldClearIcon: @Composable () -> Unit = @Composable {
    Icon(
        imageVector = OneSpaceIcons.clear,
        contentDescription = "Clear"
    )
}
