/*
 * Shows "Assign" as bold 10sp text in the theme's primary color. Reading MaterialTheme.colorScheme
 * makes the color follow the active theme, and the text can only be placed inside a RowScope.
 */
package com.zenlario.app.features.seatmap

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

@Composable
internal fun RowScope.AssignPrimaryLabel() {
    Text(
        "Assign",
        color = MaterialTheme.colorScheme.primary,
        fontSize = 10.sp,
        fontWeight = FontWeight.Bold,
    )
}
