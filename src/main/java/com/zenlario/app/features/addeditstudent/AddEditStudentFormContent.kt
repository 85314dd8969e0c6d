/*
 * Renders the optional seat-number field and the shift picker of the add/edit student form, each
 * shown only when its flag is on. Every edit goes to the view model as an AddEditStudentIntent,
 * and shown values come back only through uiState, so the form keeps no field values of its own.
 * The only local state is whether the shift menu is open. Session flags are collected as Compose
 * state, so switching shifts on or off recomposes the form and shows or hides the picker. Labels
 * are worded through getTerm, called with a lowercase key and a capitalised default such as
 * ("shift", "Shift").
 */
package com.zenlario.app.features.addeditstudent

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp

import com.zenlario.app.core.designsystem.components.OneSpaceTextField
import com.zenlario.app.core.designsystem.components.OneSpaceTextFieldState
import com.zenlario.app.core.designsystem.icons.OneSpaceIcons
import com.zenlario.app.core.designsystem.theme.OneSpaceTheme
import com.zenlario.app.core.session.SessionManager
import com.zenlario.app.features.addeditstudent.presentation.AddEditStudentIntent
import com.zenlario.app.features.addeditstudent.presentation.AddEditStudentUiState
import com.zenlario.app.features.addeditstudent.presentation.AddEditStudentViewModel

/**
 * Emits its children straight into the caller's layout with no wrapping container, so the seat
 * field and the shift column stack inside whatever layout scope the caller provides.
 */
@Composable
internal fun AddEditStudentFormContent(
    uiState: AddEditStudentUiState,
    viewModel: AddEditStudentViewModel,
    sessionManager: SessionManager,
    getTerm: (String, String) -> String,
    seatError: String?,
    isSeatMapEnabled: Boolean
) {
    // With the seat map off the field is not shown, so uiState.seatNumber keeps whatever value it
    // already had. A non-null seatError both switches the field to its error style and is shown
    // beneath it. The number keyboard is only an input hint and does not filter typed characters.
    if (isSeatMapEnabled) {
        OneSpaceTextField(
            value = uiState.seatNumber,
            onValueChange = { viewModel.onIntent(AddEditStudentIntent.SeatNumberChanged(it)) },
            label = "${getTerm("seat", "Seat")} Number (Optional)",
            state = if (seatError != null) OneSpaceTextFieldState.Error else OneSpaceTextFieldState.Normal,
            placeholder = "e.g. 12",
            leadingIcon = OneSpaceIcons.info,
            supportingText = seatError,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number)
        )
    }

    // Shift picker
    val isShiftsEnabled by sessionManager.isShiftsEnabled.collectAsState()
    val workspaceType by sessionManager.workspaceType.collectAsState()
    
    // remember sits inside this branch, so the menu's open state is dropped when shifts are turned
    // off and starts closed when they return.
    if (isShiftsEnabled) {
        var shiftMenuExpanded by remember { mutableStateOf(false) }
        // A blank shiftId and an id missing from the list both find no match, so the trigger shows
        // the unassigned wording; for example, shiftId "s9" with only s1 and s2 loaded.
        val selectedShift = uiState.shifts.firstOrNull { it.shift_id == uiState.shiftId }
        val shiftDisplayText = selectedShift?.let { "${it.name} (₹${it.monthly_fee}/mo)" }
            ?: "No ${getTerm("shift", "Shift")} Assigned"

        Column(modifier = Modifier.fillMaxWidth()) {
            Text(
                text = "Assign ${getTerm("shift", "Shift")}",
                style = MaterialTheme.typography.labelMedium, fontWeight = FontWeight.SemiBold,
                color = OneSpaceTheme.colors.onSurfaceVariant
            )
            Spacer(Modifier.height(4.dp))
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(10.dp))
                    .background(OneSpaceTheme.colors.surfaceVariant)
                    .border(
                        1.dp,
                        if (shiftMenuExpanded) OneSpaceTheme.colors.primary.copy(alpha = 0.5f) else OneSpaceTheme.colors.outline.copy(alpha = 0.2f),
                        RoundedCornerShape(10.dp)
                    )
                    .clickable { shiftMenuExpanded = !shiftMenuExpanded }
                    .padding(horizontal = 16.dp, vertical = 14.dp)
            ) {
                Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
                    // Colour follows shiftId.isBlank rather than the lookup above, so an id
                    // missing from the list shows the unassigned wording in the normal text
                    // colour.
                    Text(shiftDisplayText, style = MaterialTheme.typography.bodyMedium,
                        color = if (uiState.shiftId.isBlank()) OneSpaceTheme.colors.onSurfaceVariant else OneSpaceTheme.colors.onSurface)
                    Icon(if (shiftMenuExpanded) Icons.Default.KeyboardArrowUp else Icons.Default.KeyboardArrowDown,
                        null, modifier = Modifier.size(18.dp), tint = OneSpaceTheme.colors.onSurfaceVariant)
                }
                // Anchored inside the Box so it opens under the trigger; the Box's clickable
                // toggles it, and tapping outside closes it through onDismissRequest.
                DropdownMenu(
                    expanded = shiftMenuExpanded,
                    onDismissRequest = { shiftMenuExpanded = false },
                    modifier = Modifier.fillMaxWidth(0.85f)
                ) {
                    // Sends an empty id, which the isBlank checks treat as unassigned, then closes
                    // the menu; the tick uses the same test.
                    DropdownMenuItem(
                        text = { Text("No ${getTerm("shift", "Shift")} Assigned",
                            color = if (uiState.shiftId.isBlank()) OneSpaceTheme.colors.primary else OneSpaceTheme.colors.onSurface) },
                        onClick = { viewModel.onIntent(AddEditStudentIntent.ShiftIdChanged("")); shiftMenuExpanded = false },
                        leadingIcon = { if (uiState.shiftId.isBlank()) Icon(OneSpaceIcons.check, null, Modifier.size(16.dp), tint = OneSpaceTheme.colors.primary) }
                    )
                    // One entry per shift in list order; the entry whose shift_id equals shiftId
                    // is highlighted and ticked, and tapping it sends that id and closes the menu.
                    uiState.shifts.forEach { shift ->
                        DropdownMenuItem(
                            text = { Column {
                                Text(shift.name, style = MaterialTheme.typography.bodyMedium,
                                    color = if (shift.shift_id == uiState.shiftId) OneSpaceTheme.colors.primary else OneSpaceTheme.colors.onSurface)
                                // Shows occupancy and fee, with toInt dropping any fractional
                                // part: occupied 3, capacity 20, fee 1500.75 reads "3/20 ·
                                // ₹1500/mo".
                                Text("${shift.occupied}/${shift.capacity} · ₹${shift.monthly_fee.toInt()}/mo",
                                    style = MaterialTheme.typography.labelSmall, color = OneSpaceTheme.colors.onSurfaceVariant)
                            }},
                            onClick = { viewModel.onIntent(AddEditStudentIntent.ShiftIdChanged(shift.shift_id)); shiftMenuExpanded = false },
                            leadingIcon = { if (shift.shift_id == uiState.shiftId) Icon(OneSpaceIcons.check, null, Modifier.size(16.dp), tint = OneSpaceTheme.colors.primary) }
                        )
                    }
                }
            }
        }
    }
}
