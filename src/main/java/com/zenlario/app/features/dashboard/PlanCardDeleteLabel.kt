/*
 * Draws "Delete" in the theme's error colour; as a RowScope extension it must run inside a
 * Row-based slot such as button content.
 */
package com.zenlario.app.features.dashboard

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

import com.zenlario.app.core.designsystem.theme.OneSpaceColors

internal class PlanCardDeleteLabel(
    private val colors: OneSpaceColors,
) {
    @Composable
    operator fun RowScope.invoke() {
        Text("Delete", color = colors.error)
    }
}
