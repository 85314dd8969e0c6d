/*
 * Renders the body of a bottom sheet where the user picks a new shift for a student from a
 * dropdown and submits it. The caller owns the chosen shift id, its name and the sheet's
 * visibility as MutableState holders, which this code both reads and writes. The only local state
 * is whether the menu is open. Choosing a menu item writes the id and name together. Save sends a
 * ChangeShift intent to the view model and then hides the sheet, but only when an id has been
 * chosen.
 */
package com.zenlario.app.features.studentdetails

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.zenlario.app.core.designsystem.components.OneSpaceButton
import com.zenlario.app.core.designsystem.theme.OneSpaceTheme
import com.zenlario.app.core.designsystem.tokens.SpacingTokens
import com.zenlario.app.core.network.ShiftDto
import com.zenlario.app.features.studentdetails.presentation.StudentDetailsIntent
import com.zenlario.app.features.studentdetails.presentation.StudentDetailsViewModel

/**
 * An extension on ColumnScope, so it must be called from inside a Column, such as a sheet's
 * content lambda. getTerm is always called with a lowercase key and the default wording, and its
 * result is placed straight into each label.
 */
@Composable
fun ColumnScope.StudentDetailsBottomSheetContent(
    getTerm: (String, String) -> String,
    selectedShiftName: MutableState<String>,
    selectedShiftId: MutableState<String>,
    availableShifts: List<ShiftDto>,
    showChangeShiftDialog: MutableState<Boolean>,
    viewModel: StudentDetailsViewModel
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = SpacingTokens.medium, vertical = SpacingTokens.large),
        verticalArrangement = Arrangement.spacedBy(SpacingTokens.medium),
        horizontalAlignment = Alignment.Start
    ) {
        Text("Change Assigned ${getTerm("shift", "Shift")}", color = OneSpaceTheme.colors.onSurface, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleLarge)
        Text("Select a new ${getTerm("shift", "shift")} package for this ${getTerm("student", "student")}.", color = OneSpaceTheme.colors.onSurfaceVariant, style = MaterialTheme.typography.bodyMedium)

        Spacer(modifier = Modifier.height(SpacingTokens.small))

        // remember keeps the open flag across recompositions. Because the caller does not hold it,
        // the menu starts closed each time this content enters composition.
        var shiftMenuExpanded by remember { mutableStateOf(false) }
        // The border switches to a half-transparent primary colour while the menu is open, and to
        // a faint outline colour while it is closed.
        val shiftBorderColor = if (shiftMenuExpanded) OneSpaceTheme.colors.primary.copy(alpha = 0.5f) else OneSpaceTheme.colors.outline.copy(alpha = 0.2f)

        // Clickable shift selector; the dropdown is anchored inside the same box
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(10.dp))
                .background(OneSpaceTheme.colors.surfaceVariant)
                .border(1.dp, shiftBorderColor, RoundedCornerShape(10.dp))
                .clickable { shiftMenuExpanded = !shiftMenuExpanded }
                .padding(horizontal = 16.dp, vertical = 14.dp)
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The placeholder appears only when the name is blank. The text colour follows the
                // id instead. For example, if the id is blank and the name is "Morning", the row
                // shows "Morning" in the muted colour.
                Text(
                    text = selectedShiftName.value.ifBlank { "Select ${getTerm("shift", "Shift")}" },
                    color = if (selectedShiftId.value.isBlank()) OneSpaceTheme.colors.onSurfaceVariant else OneSpaceTheme.colors.onSurface,
                    style = MaterialTheme.typography.bodyMedium
                )
                Icon(
                    imageVector = if (shiftMenuExpanded) Icons.Default.KeyboardArrowUp else Icons.Default.KeyboardArrowDown,
                    contentDescription = null,
                    modifier = Modifier.size(18.dp),
                    tint = OneSpaceTheme.colors.onSurfaceVariant
                )
            }
            // The menu sits inside the clickable Box, so it is anchored to the selector. A tap
            // outside the menu calls onDismissRequest, which closes it.
            DropdownMenu(
                expanded = shiftMenuExpanded,
                onDismissRequest = { shiftMenuExpanded = false },
                modifier = Modifier.fillMaxWidth(0.9f)
            ) {
                // Each shift becomes one menu item, in list order. If the list is empty, the menu
                // opens with no items and the selection cannot change from here.
                availableShifts.forEach { shift ->
                    val isSelected = shift.shift_id == selectedShiftId.value
                    DropdownMenuItem(
                        text = {
                            Column {
                                Text(
                                    text = shift.name,
                                    color = if (isSelected) OneSpaceTheme.colors.primary else OneSpaceTheme.colors.onSurface,
                                    fontWeight = if (isSelected) FontWeight.SemiBold else FontWeight.Normal,
                                    style = MaterialTheme.typography.bodyMedium
                                )
                                // The shift's hours, under its name.
                                if (shift.start_time.isNotBlank()) {
                                    // Only start_time decides whether this line appears. end_time
                                    // is printed as it is, joined to the start with an en dash,
                                    // for example "09:00–17:00".
                                    Text(
                                        text = "${shift.start_time}–${shift.end_time}",
                                        color = OneSpaceTheme.colors.onSurfaceVariant,
                                        style = MaterialTheme.typography.labelSmall
                                    )
                                }
                            }
                        },
                        onClick = {
                            selectedShiftId.value = shift.shift_id
                            selectedShiftName.value = shift.name
                            shiftMenuExpanded = false
                        },
                        trailingIcon = {
                            if (isSelected) {
                                // An 8 dp primary-coloured dot marks the item whose id matches the
                                // current selection.
                                Box(
                                    modifier = Modifier
                                        .size(8.dp)
                                        .clip(androidx.compose.foundation.shape.CircleShape)
                                        .background(OneSpaceTheme.colors.primary)
                                )
                            }
                        }
                    )
                }
            }
        }

        Spacer(modifier = Modifier.height(SpacingTokens.medium))

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(SpacingTokens.small),
            verticalAlignment = Alignment.Top
        ) {
            // Cancel only hides the sheet. It leaves selectedShiftId and selectedShiftName as they
            // were, so any pick made here stays in the caller's state.
            OneSpaceButton(
                text = "Cancel",
                onClick = { showChangeShiftDialog.value = false },
                modifier = Modifier.weight(1f),
                isSecondary = true
            )
            // Both buttons have weight 1f, so they split the row's width equally, with a small gap
            // between them.
            OneSpaceButton(
                text = "Save Changes",
                onClick = {
                    if (selectedShiftId.value.isNotBlank()) {
                        // The intent carries the name as well as the id, taken from the pair that
                        // the last item click wrote together.
                        viewModel.onIntent(StudentDetailsIntent.ChangeShift(selectedShiftId.value, selectedShiftName.value))
                        // The sheet is hidden only after the intent is sent. When the id is blank,
                        // the whole click does nothing and the sheet stays open.
                        showChangeShiftDialog.value = false
                    }
                },
                modifier = Modifier.weight(1f),
                isSecondary = false
            )
        }
    }
}
