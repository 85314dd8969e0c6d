/*
 * Defines a shared composable lambda that draws the back icon, labelled "Back" for screen readers.
 */
package com.zenlario.app.features.addeditstudent

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

import com.zenlario.app.core.designsystem.icons.OneSpaceIcons

internal val backIcon: @Composable () -> Unit = {
    Icon(
        imageVector = OneSpaceIcons.back,
        contentDescription = "Back",
    )
}
