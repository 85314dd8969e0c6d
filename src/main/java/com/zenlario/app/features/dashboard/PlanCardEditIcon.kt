/*
 * Renders a 20 dp rounded edit icon tinted with the theme's primary color, through an object that
 * is called like a function.
 */
package com.zenlario.app.features.dashboard

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Edit
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.zenlario.app.core.designsystem.theme.OneSpaceColors

internal class PlanCardEditIcon(
    private val colors: OneSpaceColors,
) {
    /**
     * Call it like a function inside composition. "Edit" is the content description that
     * accessibility services read aloud.
     */
    @Composable
    @Suppress("FunctionNaming")
    operator fun invoke() = Icon(
        imageVector = Icons.Rounded.Edit,
        contentDescription = "Edit",
        modifier = Modifier.size(20.dp),
        tint = colors.primary,
    )
}
