/*
 * Settings icon button for a top bar row; a tap sends the view model the same open-settings-dialog
 * intent as SeatMapSettingsClick.
 */
package com.zenlario.app.features.seatmap

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import com.zenlario.app.core.designsystem.icons.OneSpaceIcons
import com.zenlario.app.features.seatmap.presentation.SeatMapIntent
import com.zenlario.app.features.seatmap.presentation.SeatMapViewModel

@Composable
fun RowScope.SeatMapTopBarSettingsButton(
    viewModel: SeatMapViewModel,
    getTerm: (String, String) -> String
) {
    IconButton(onClick = { viewModel.onIntent(SeatMapIntent.OpenSettingsDialog) }) {
        // Accessibility description is getTerm's "seat" term plus " Configuration", e.g. "Bed
        // Configuration" when getTerm returns "Bed".
        Icon(OneSpaceIcons.settings, contentDescription = "${getTerm("seat", "Seat")} Configuration")
    }
}
