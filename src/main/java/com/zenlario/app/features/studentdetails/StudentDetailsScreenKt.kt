/*
 * Shows one label and value pair as a full-width row, and turns placeholder seat labels into one
 * display text. DetailRow only lays out themed text, while formatSeatLabel is a pure string check,
 * so the two share no state.
 */
package com.zenlario.app.features.studentdetails

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import com.zenlario.app.core.designsystem.theme.OneSpaceTheme

@Composable
internal fun DetailRow(
    label: String,
    value: String,
) {
    // SpaceBetween puts the label at the start edge and the value at the end edge.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = label,
            color = OneSpaceTheme.colors.onSurfaceVariant,
            style = MaterialTheme.typography.bodyMedium,
        )
        // The value uses SemiBold and onSurface, which sets it apart from the muted label.
        Text(
            text = value,
            color = OneSpaceTheme.colors.onSurface,
            style = MaterialTheme.typography.bodyMedium.copy(
                fontWeight = FontWeight.SemiBold,
            ),
        )
    }
}

// Placeholder or blank seat labels are shown as "No Seat Assigned".
internal fun formatSeatLabel(seatLabel: String, workspaceType: String, bedsPerRoom: Int = 4): String {
    return when {
        // Matching is a case-sensitive substring check, so "No Bed 2" becomes "No Seat Assigned"
        // while "no seat" is returned unchanged.
        seatLabel.contains("No Seat") || seatLabel.contains("No Bed") || seatLabel.isBlank() -> "No Seat Assigned"
        else -> seatLabel
    }
}
