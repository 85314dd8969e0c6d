/*
 * Renders a create-or-edit shift form into a caller's column: a title, five text fields, then
 * Cancel and Save buttons. Every form value lives in a MutableState passed in by the caller, so
 * the caller owns the data and this composable only reads it and hands it on. Each field shows its
 * state's current value and gets a change callback built around that same state. Save gets a
 * SaveShift holding the view model and all seven states.
 */
package com.zenlario.app.features.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType

import com.zenlario.app.core.designsystem.components.OneSpaceButton
import com.zenlario.app.core.designsystem.components.OneSpaceTextField
import com.zenlario.app.core.designsystem.theme.OneSpaceTheme
import com.zenlario.app.core.designsystem.tokens.SpacingTokens
import com.zenlario.app.core.network.ShiftDto
import com.zenlario.app.features.settings.presentation.SettingsViewModel

// Bottom sheet content for creating or editing a shift.
class ShiftSheetContent(
    private val editingShift: MutableState<ShiftDto?>,
    private val shiftName: MutableState<String>,
    private val shiftStartTime: MutableState<String>,
    private val shiftEndTime: MutableState<String>,
    private val shiftCapacity: MutableState<String>,
    private val shiftFee: MutableState<String>,
    private val showShiftDialog: MutableState<Boolean>,
    private val viewModel: SettingsViewModel
) : @Composable (ColumnScope) -> Unit {
    /**
     * This emits directly into the caller's column, so the title, field group, spacers and button
     * row stack in the order written here.
     */
    @Composable
    override fun invoke(scope: ColumnScope) {

        // Reading editingShift.value during composition subscribes to it, so the title follows the
        // caller's choice: null shows Create Shift, and any non-null shift shows Edit Shift.
        Text(
            text = if (editingShift.value == null) {
                "Create Shift"
            } else {
                "Edit Shift"
            },
            style = MaterialTheme.typography.titleMedium,
            color = OneSpaceTheme.colors.onSurface,
            fontWeight = FontWeight.Bold
        )

        Spacer(modifier = Modifier.height(SpacingTokens.medium))

        // spacedBy puts a small gap only between consecutive fields, while the medium spacers
        // above and below separate the whole group from the title and the buttons.
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(SpacingTokens.small)
        ) {

            // remember with no keys builds the setter once and reuses it on every recomposition,
            // so it stays bound to the first shiftName state; each field callback below follows
            // the same rule for its own state.
            OneSpaceTextField(
                value = shiftName.value,
                onValueChange = remember { SetShiftName(shiftName) },
                label = "Shift Name (e.g. Morning Shift)"
            )

            // The HH:MM pattern is only a hint in the label; this composable passes the typed
            // string on unchanged.
            OneSpaceTextField(
                value = shiftStartTime.value,
                onValueChange = remember { SetShiftStartTime(shiftStartTime) },
                label = "Start Time (HH:MM e.g. 08:00)"
            )

            OneSpaceTextField(
                value = shiftEndTime.value,
                onValueChange = remember { SetShiftEndTime(shiftEndTime) },
                label = "End Time (HH:MM e.g. 14:00)"
            )

            // The number keyboard only changes the on-screen keys; the value is still a String,
            // and the label marks it optional, so an empty string is an expected value.
            OneSpaceTextField(
                value = shiftCapacity.value,
                onValueChange = remember { SetShiftCapacity(shiftCapacity) },
                label = "Capacity Limit (Optional)",
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number)
            )

            // This field also uses a numeric keyboard over a String state; the label asks for a
            // monthly fee in rupees.
            OneSpaceTextField(
                value = shiftFee.value,
                onValueChange = remember { SetShiftFee(shiftFee) },
                label = "Shift Monthly Fee (₹)",
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number)
            )
        }

        Spacer(modifier = Modifier.height(SpacingTokens.medium))

        // Both buttons take weight 1f, so they split the row width equally after the small gap
        // between them.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(SpacingTokens.small),
            verticalAlignment = Alignment.Top
        ) {
            // This action is remembered without keys, so it stays tied to the first
            // showShiftDialog state.
            OneSpaceButton(
                text = "Cancel",
                onClick = remember { DismissShiftDialog(showShiftDialog) },
                modifier = Modifier.weight(1f),
                isSecondary = true
            )
            // Not remembered, so a new action is built on each recomposition. Several arguments
            // share the type MutableState<String>, so their order must match SaveShift's
            // parameters; a swap still compiles.
            OneSpaceButton(
                text = "Save Shift",
                onClick = SaveShift(
                    viewModel,
                    shiftFee,
                    shiftCapacity,
                    editingShift,
                    shiftName,
                    shiftStartTime,
                    shiftEndTime,
                    showShiftDialog
                ),
                modifier = Modifier.weight(1f)
            )
        }
    }
}
