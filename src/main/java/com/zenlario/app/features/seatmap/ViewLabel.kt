/*
 * Shows "View" as bold 12sp text, the same output as ViewButtonLabel. It needs a RowScope receiver
 * to be called.
 */
package com.zenlario.app.features.seatmap

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

@Composable
internal fun RowScope.ViewLabel() {
    Text("View", fontSize = 12.sp, fontWeight = FontWeight.Bold)
}
