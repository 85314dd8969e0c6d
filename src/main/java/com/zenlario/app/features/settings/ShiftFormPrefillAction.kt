/*
 * Opens the shift dialog in edit mode. It stores the given shift as the edit target, copies its
 * name, times, capacity and fee into the form's string states, and then shows the dialog. Numbers
 * are turned into text here because the form holds only strings.
 */
package com.zenlario.app.features.settings

import androidx.compose.runtime.MutableState

import com.zenlario.app.core.network.ShiftDto

internal class ShiftFormPrefillAction(
    private val shift: ShiftDto,
    private val editingShift: MutableState<ShiftDto?>,
    private val shiftName: MutableState<String>,
    private val shiftStartTime: MutableState<String>,
    private val shiftEndTime: MutableState<String>,
    private val shiftCapacity: MutableState<String>,
    private val shiftFee: MutableState<String>,
    private val showShiftDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        editingShift.value = shift
        shiftName.value = shift.name
        shiftStartTime.value = shift.start_time
        shiftEndTime.value = shift.end_time
        // A missing capacity limit becomes an empty field, and a limit of 30 becomes "30".
        shiftCapacity.value = shift.capacity_limit?.toString() ?: ""
        // A whole fee shows without decimals; a fee of 1500.75 keeps its fraction.
        val fee = shift.monthly_fee
        // For 1500.0, fee % 1.0 is 0.0, so the field reads "1500" and not Double's default
        // "1500.0".
        shiftFee.value = if (fee % 1.0 == 0.0) fee.toInt().toString() else fee.toString()
        showShiftDialog.value = true
    }
}
