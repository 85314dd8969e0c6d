/*
 * Small bold label showing how full a room is, drawn in the caller's badge color.
 */
package com.zenlario.app.features.seatmap

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

@Composable
internal fun RoomCardBadge(
    filledCount: Int,
    totalCount: Int,
    badgeColor: Color
) {
    // Only exact equality picks "Full": 4 and 4 give "Full", 2 and 4 give "2/4 Filled", and 0 and
    // 0 also give "Full".
    val text = if (filledCount == totalCount) "Full" else "$filledCount/$totalCount Filled"
    Text(
        text = text,
        color = badgeColor,
        style = MaterialTheme.typography.labelSmall,
        fontWeight = FontWeight.Bold,
        modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp)
    )
}
