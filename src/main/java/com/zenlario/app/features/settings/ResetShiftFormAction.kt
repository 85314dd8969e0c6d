/*
 * Prepares the shift dialog for a new shift. Invoking it drops any shift being edited, sets every
 * form field to an empty string and then opens the dialog. ShiftFormPrefillAction fills the same
 * state holders from an existing shift instead.
 */
package com.zenlario.app.features.settings

import androidx.compose.runtime.MutableState

import com.zenlario.app.core.network.ShiftDto

internal class ResetShiftFormAction(
    private val editingShift: MutableState<ShiftDto?>,
    private val shiftName: MutableState<String>,
    private val shiftStartTime: MutableState<String>,
    private val shiftEndTime: MutableState<String>,
    private val shiftCapacity: MutableState<String>,
    private val shiftFee: MutableState<String>,
    private val showShiftDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        editingShift.value = null
        shiftName.value = ""
        shiftStartTime.value = ""
        shiftEndTime.value = ""
        shiftCapacity.value = ""
        shiftFee.value = ""
        // The fields are cleared before the dialog flag is raised, so the dialog never shows
        // values left over from an earlier edit.
        showShiftDialog.value = true
    }
}
