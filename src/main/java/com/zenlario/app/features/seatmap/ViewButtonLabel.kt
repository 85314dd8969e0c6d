/*
 * Shows "View" as bold 12sp text. It can only be called inside a RowScope, such as a row's content
 * lambda.
 */
package com.zenlario.app.features.seatmap

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

@Composable
internal fun RowScope.ViewButtonLabel() {
    Text("View", fontSize = 12.sp, fontWeight = FontWeight.Bold)
}
