/*
 * Shows "Assign" as bold 12sp text, the same output as AssignButtonLabel. It can only be called
 * where a RowScope receiver is in scope.
 */
package com.zenlario.app.features.seatmap

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

@Composable
internal fun RowScope.AssignLabel() {
    Text("Assign", fontSize = 12.sp, fontWeight = FontWeight.Bold)
}
