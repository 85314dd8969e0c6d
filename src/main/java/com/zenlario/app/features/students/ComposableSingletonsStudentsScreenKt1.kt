/*
 * Supplies a cached composable that draws the dashboard icon, labelled "Seat Map" and tinted with
 * the theme's on-background colour.
 */
package com.zenlario.app.features.students

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

import com.zenlario.app.core.designsystem.icons.OneSpaceIcons
import com.zenlario.app.core.designsystem.theme.OneSpaceTheme

internal val seatMapIconLambda: @Composable () -> Unit = {
    Icon(OneSpaceIcons.dashboard, "Seat Map", tint = OneSpaceTheme.colors.onBackground)
}
