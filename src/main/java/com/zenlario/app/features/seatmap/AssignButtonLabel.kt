/*
 * Shows the word "Assign" as bold 12sp text. The RowScope receiver means it can only be called
 * inside a row's content lambda.
 */
package com.zenlario.app.features.seatmap

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

@Composable
internal fun RowScope.AssignButtonLabel() {
    Text("Assign", fontSize = 12.sp, fontWeight = FontWeight.Bold)
}
