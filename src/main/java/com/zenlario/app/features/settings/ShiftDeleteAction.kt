/*
 * Starts the delete flow for one shift. It records that shift's id, clears any target shift picked
 * earlier and resets the delete choice. It then asks the view model to load delete info for that
 * id and shows the delete dialog. All of this state lives with the caller.
 */
package com.zenlario.app.features.settings

import androidx.compose.runtime.MutableState

import com.zenlario.app.core.network.ShiftDto
import com.zenlario.app.features.settings.presentation.SettingsIntent
import com.zenlario.app.features.settings.presentation.SettingsViewModel

internal class ShiftDeleteAction(
    private val shift: ShiftDto,
    private val viewModel: SettingsViewModel,
    private val deletingShiftId: MutableState<String?>,
    private val selectedTargetShiftId: MutableState<String?>,
    private val deleteAction: MutableState<String>,
    private val showDeleteDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        deletingShiftId.value = shift.shift_id
        selectedTargetShiftId.value = null
        // Each time the dialog opens, "remove" becomes the starting choice, overwriting whatever
        // the previous delete used.
        deleteAction.value = "remove"
        viewModel.onIntent(
            SettingsIntent.LoadDeleteInfo(
                shift.shift_id
            )
        )
        showDeleteDialog.value = true
    }
}
