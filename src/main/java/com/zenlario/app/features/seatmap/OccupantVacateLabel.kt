/*
 * Content for a vacate action inside a row: a small spinner while the action runs, and otherwise a
 * bold "Vacate" label.
 */
package com.zenlario.app.features.seatmap

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
internal fun RowScope.OccupantVacateLabel(isActionLoading: Boolean) {
    if (isActionLoading) {
        // While loading, only the spinner shows, sized 14 dp and tinted with the theme's onError
        // color instead of the label.
        CircularProgressIndicator(
            modifier = Modifier.size(14.dp),
            color = MaterialTheme.colorScheme.onError
        )
    } else {
        Text("Vacate", fontSize = 12.sp, fontWeight = FontWeight.Bold)
    }
}
