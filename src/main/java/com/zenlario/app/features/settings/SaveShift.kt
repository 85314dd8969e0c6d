/*
 * Turns the shift dialog's text fields into a save intent for the settings view model, then hides
 * the dialog. It parses fee and capacity, then sends a create intent when no shift is being
 * edited, otherwise an edit intent carrying that shift's id.
 */
package com.zenlario.app.features.settings

import androidx.compose.runtime.MutableState
import com.zenlario.app.core.network.ShiftDto
import com.zenlario.app.features.settings.presentation.SettingsIntent
import com.zenlario.app.features.settings.presentation.SettingsViewModel

/** Maps draft field state to a create intent or edit intent depending on `editingShift`. */
internal class SaveShift(
    private val viewModel: SettingsViewModel,
    private val shiftFee: MutableState<String>,
    private val shiftCapacity: MutableState<String>,
    private val editingShift: MutableState<ShiftDto?>,
    private val shiftName: MutableState<String>,
    private val shiftStartTime: MutableState<String>,
    private val shiftEndTime: MutableState<String>,
    private val showShiftDialog: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // Blank or non-numeric fee text becomes 0.0, so "abc" saves a fee of zero.
        val feeValue = shiftFee.value.toDoubleOrNull() ?: 0.0
        // Capacity stays null when it cannot be parsed, so an empty field gives a null capacity
        // limit rather than zero.
        val capacityValue = shiftCapacity.value.toIntOrNull()
        val editing = editingShift.value
        if (editing == null) {
            viewModel.onIntent(
                SettingsIntent.CreateShift(
                    name = shiftName.value,
                    startTime = shiftStartTime.value,
                    endTime = shiftEndTime.value,
                    capacityLimit = capacityValue,
                    monthlyFee = feeValue,
                ),
            )
        } else {
            viewModel.onIntent(
                SettingsIntent.EditShift(
                    shiftId = editing.shift_id,
                    name = shiftName.value,
                    startTime = shiftStartTime.value,
                    endTime = shiftEndTime.value,
                    capacityLimit = capacityValue,
                    monthlyFee = feeValue,
                ),
            )
        }
        // The dialog closes after either intent is sent.
        showShiftDialog.value = false
    }
}
