/*
 * Shows "Vacate" as bold 12sp text in the theme's error color. The color is read from
 * MaterialTheme.colorScheme, so it follows the active theme, and the text can only be placed in a
 * RowScope.
 */
package com.zenlario.app.features.seatmap

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

@Composable
internal fun RowScope.VacateErrorLabel() {
    Text(
        "Vacate",
        color = MaterialTheme.colorScheme.error,
        fontSize = 12.sp,
        fontWeight = FontWeight.Bold,
    )
}
