/*
 * Renders a 20 dp rounded delete icon tinted with the theme's error color, through an object that
 * is called like a function.
 */
package com.zenlario.app.features.dashboard

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Delete
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.zenlario.app.core.designsystem.theme.OneSpaceColors

internal class PlanCardDeleteIcon(
    private val colors: OneSpaceColors,
) {
    /**
     * Call it like a function inside composition. The tint comes from the colors passed in at
     * construction, not from whatever theme is current at call time.
     */
    @Composable
    @Suppress("FunctionNaming")
    operator fun invoke() = Icon(
        imageVector = Icons.Rounded.Delete,
        contentDescription = "Delete",
        modifier = Modifier.size(20.dp),
        tint = colors.error,
    )
}
