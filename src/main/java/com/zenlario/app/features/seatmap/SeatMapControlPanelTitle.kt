/*
 * Bold title built from getTerm's "seat" term plus " Control Panel", e.g. "Bed Control Panel" when
 * it returns "Bed".
 */
package com.zenlario.app.features.seatmap

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

@Composable
fun SeatMapControlPanelTitle(getTerm: (String, String) -> String) {
    Text("${getTerm("seat", "Seat")} Control Panel", fontWeight = FontWeight.Bold)
}
