/*
 * Draws one shift slot of a seat as a single row, and the row's content and buttons depend on
 * whether an occupant is present. The left column shows the shift name, then the occupant's name
 * or a placeholder, then an optional colored status. The buttons on the right do not change
 * anything in this row. Each one either sends an intent to `viewModel`, calls `onStudentClick`, or
 * sets the `showAssignPicker` state that the caller passes in.
 */
package com.zenlario.app.features.seatmap

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccessTime
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.zenlario.app.core.designsystem.tokens.ColorTokens
import com.zenlario.app.core.designsystem.tokens.SpacingTokens
import com.zenlario.app.core.network.SeatOccupantDto
import com.zenlario.app.core.network.SeatShiftSlotDto
import com.zenlario.app.features.seatmap.presentation.SeatMapIntent
import com.zenlario.app.features.seatmap.presentation.SeatMapViewModel

/**
 * This is an extension on `ColumnScope`, so it can only be placed inside a Column's content. It
 * only ever sets `showAssignPicker` to true and never sets it back to false.
 */
@Composable
internal fun ColumnScope.SeatAssignmentContent(
    slot: SeatShiftSlotDto,
    occupant: SeatOccupantDto?,
    viewModel: SeatMapViewModel,
    onStudentClick: (String) -> Unit,
    showAssignPicker: MutableState<Boolean>
) {
    // The left Column has `weight(1f)`, so it takes whatever width is left over. That keeps the
    // buttons at their natural size against the right edge, and long names wrap instead of pushing
    // the buttons away.
    Row(
        Modifier
            .fillMaxWidth()
            .padding(horizontal = SpacingTokens.medium, vertical = 14.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Left: Shift name + occupant info
        Column(Modifier.weight(1f)) {
            // The shift label uses the primary color when the slot has an occupant and the muted
            // `onSurfaceVariant` color when it is empty.
            Text(
                slot.shift_name.uppercase(),
                style = MaterialTheme.typography.labelSmall,
                fontWeight = FontWeight.Bold,
                color = if (occupant != null) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurfaceVariant,
                letterSpacing = 0.8.sp
            )
            Spacer(Modifier.height(2.dp))
            // A null occupant shows the fixed placeholder text in muted color.
            Text(
                occupant?.name ?: "No occupant assigned",
                style = MaterialTheme.typography.bodyMedium,
                color = if (occupant != null) MaterialTheme.colorScheme.onSurface else MaterialTheme.colorScheme.onSurfaceVariant
            )
            // The status line appears only when there is an occupant and the status is neither
            // null nor blank. The `isNullOrBlank` check also lets the lines below treat the status
            // as non-null.
            if (occupant != null && !occupant.status.isNullOrBlank()) {
                Spacer(Modifier.height(2.dp))
                // The match ignores case. For example, "Active" maps to success and "SUSPENDED"
                // maps to error, while any other value, such as "pending", falls back to warning.
                val statusColor = when (occupant.status.lowercase()) {
                    "active" -> ColorTokens.success
                    "suspended" -> ColorTokens.error
                    else -> ColorTokens.warning
                }
                Text(
                    occupant.status.uppercase(),
                    style = MaterialTheme.typography.labelSmall,
                    fontWeight = FontWeight.SemiBold,
                    color = statusColor
                )
            }
        }

        // Right: Action buttons
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
            if (occupant != null) {
                // If the occupant has no id, this click does nothing. Otherwise the id goes to
                // `onStudentClick`.
                Button(
                    onClick = { occupant.id?.let(onStudentClick) },
                    modifier = Modifier.height(34.dp),
                    contentPadding = PaddingValues(horizontal = 12.dp, vertical = 6.dp),
                    shape = RoundedCornerShape(8.dp)
                ) { Icon(Icons.Default.AccessTime, contentDescription = null, modifier = Modifier.size(16.dp)); Spacer(Modifier.width(4.dp)); Text("Attendance Log", style = MaterialTheme.typography.labelMedium) }
                // This sends `ReleaseStudentSeat` with the occupant's id, and does nothing if the
                // id is null. The row itself keeps showing the occupant until it is recomposed
                // with new data.
                OutlinedButton(
                    onClick = { occupant.id?.let { viewModel.onIntent(SeatMapIntent.ReleaseStudentSeat(it)) } },
                    modifier = Modifier.height(34.dp),
                    shape = RoundedCornerShape(8.dp),
                    border = BorderStroke(1.dp, MaterialTheme.colorScheme.error.copy(alpha = 0.6f)),
                    contentPadding = PaddingValues(horizontal = 12.dp, vertical = 6.dp)
                ) { Text("❌ Clear", style = MaterialTheme.typography.labelSmall, color = MaterialTheme.colorScheme.error) }
            } else {
                // An empty slot only raises the shared picker flag. Deciding what to show when
                // that flag is set is up to the caller.
                Button(
                    onClick = { showAssignPicker.value = true },
                    modifier = Modifier.height(34.dp),
                    contentPadding = PaddingValues(horizontal = 12.dp, vertical = 6.dp),
                    shape = RoundedCornerShape(8.dp)
                ) { Text("Assign from Record", style = MaterialTheme.typography.labelSmall) }
                // This asks the view model to reload the whole seat map, not just this slot.
                OutlinedButton(
                    onClick = { viewModel.onIntent(SeatMapIntent.LoadSeatMap) },
                    modifier = Modifier.height(34.dp),
                    shape = RoundedCornerShape(8.dp),
                    contentPadding = PaddingValues(horizontal = 12.dp, vertical = 6.dp)
                ) { Text("🔄", style = MaterialTheme.typography.labelSmall) }
            }
        }
    }
}
