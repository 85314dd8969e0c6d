/*
 * Keeps the search bar's clear-query icon as one top-level composable lambda, shared by every use.
 */
package com.zenlario.app.core.designsystem.components

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.zenlario.app.core.designsystem.icons.OneSpaceIcons

/**
 * Design System - Search Bar Component
 *
 * Icon for clearing the search query.
 */

internal val searchBarClearIcon: @Composable () -> Unit = @Composable {
    // Unlike the text field icons, this one sets a fixed 16 dp size and a spoken label for screen
    // readers.
    Icon(
        imageVector = OneSpaceIcons.clear,
        contentDescription = "Clear search",
        modifier = Modifier.size(16.dp),
        tint = MaterialTheme.colorScheme.onSurfaceVariant
    )
}
