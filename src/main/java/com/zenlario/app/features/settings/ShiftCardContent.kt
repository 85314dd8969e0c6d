/*
 * Renders one shift as a card: a header with the name and a coloured status badge, three detail
 * lines, and a row of action buttons. The card keeps no state of its own. The Edit and Delete
 * buttons write into MutableState holders that the caller owns and passes in, and those holders
 * feed the caller's shift and delete dialogs. The Activate/Deactivate button goes through the view
 * model instead. All three click handlers are built by calls made during each composition, and
 * their results are passed as onClick.
 */
package com.zenlario.app.features.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.zenlario.app.core.designsystem.components.OneSpaceButton
import com.zenlario.app.core.designsystem.theme.OneSpaceTheme
import com.zenlario.app.core.designsystem.tokens.SpacingTokens
import com.zenlario.app.core.network.ShiftDto
import com.zenlario.app.features.settings.presentation.SettingsViewModel

/**
 * Every MutableState parameter is shared with the caller, so a write made from a button here
 * recomposes whatever else reads it.
 */
@Composable
fun BoxScope.ShiftCardContent(
    shift: com.zenlario.app.core.network.ShiftDto,
    viewModel: SettingsViewModel,
    editingShift: MutableState<com.zenlario.app.core.network.ShiftDto?>,
    shiftName: MutableState<String>,
    shiftStartTime: MutableState<String>,
    shiftEndTime: MutableState<String>,
    shiftCapacity: MutableState<String>,
    shiftFee: MutableState<String>,
    showShiftDialog: MutableState<Boolean>,
    deletingShiftId: MutableState<String?>,
    selectedTargetShiftId: MutableState<String?>,
    deleteAction: MutableState<String>,
    showDeleteDialog: MutableState<Boolean>
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(SpacingTokens.small),
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = shift.name,
                color = MaterialTheme.colorScheme.onSurface,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleSmall
            )
            // Only the exact value "inactive" gets the error colours; any other status, such as
            // "paused", gets the success colours.
            val isInactive = shift.status == "inactive"
            Box(
                modifier = Modifier
                    .background(
                        if (isInactive) OneSpaceTheme.colors.errorContainer else OneSpaceTheme.colors.successContainer,
                        RoundedCornerShape(8.dp)
                    )
                    .padding(horizontal = 8.dp, vertical = 2.dp)
            ) {
                Text(
                    text = shift.status.uppercase(),
                    color = if (isInactive) OneSpaceTheme.colors.onErrorContainer else OneSpaceTheme.colors.onSuccessContainer,
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.labelSmall
                )
            }
        }
        // The start and end times are shown exactly as stored, with no parsing or reformatting.
        Text(
            text = "Timings: ${shift.start_time} - ${shift.end_time}",
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodySmall
        )
        // toInt() drops any fraction instead of rounding, so a fee of 1499.75 shows as ₹1499.
        Text(
            text = "Monthly Fee: ₹${shift.monthly_fee.toInt()}",
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodySmall
        )
        // A null limit shows "No Limit", while a limit of 0 is shown as the number 0.
        Text(
            text = "Capacity Limit: ${shift.capacity_limit ?: "No Limit"}",
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodySmall
        )
        // The weights 1.2 : 1 : 1 split the row width left after spacing. The first button gets
        // 1.2/3.2 = 37.5% and each of the other two gets 31.25%.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(SpacingTokens.small),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The label reads "Deactivate" only when the status is exactly "active", so a status
            // such as "paused" shows "Activate" next to a success-coloured badge.
            OneSpaceButton(
                text = if (shift.status == "active") "Deactivate" else "Activate",
                onClick = ToggleShiftAction(viewModel, shift),
                fullWidth = true,
                modifier = Modifier.weight(1.2f)
            )
            // Copies the shift into the dialog fields before showing it, so the dialog opens
            // already filled.
            OneSpaceButton(
                text = "Edit",
                onClick = ShiftFormPrefillAction(shift, editingShift, shiftName, shiftStartTime, shiftEndTime, shiftCapacity, shiftFee, showShiftDialog),
                fullWidth = true,
                modifier = Modifier.weight(1f)
            )
            // Delete receives the view model along with the four delete-dialog holders, while Edit
            // gets no view model and only writes caller state.
            OneSpaceButton(
                text = "Delete",
                onClick = ShiftDeleteAction(shift, viewModel, deletingShiftId, selectedTargetShiftId, deleteAction, showDeleteDialog),
                fullWidth = true,
                modifier = Modifier.weight(1f)
            )
        }
    }
}
