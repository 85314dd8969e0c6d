/*
 * Turns one shift into a click handler that sends a ToggleShift intent with that shift's id to the
 * view model, without touching any local state.
 */
package com.zenlario.app.features.settings

import com.zenlario.app.core.network.ShiftDto
import com.zenlario.app.features.settings.presentation.SettingsIntent
import com.zenlario.app.features.settings.presentation.SettingsViewModel

internal class ToggleShiftAction(
    private val viewModel: SettingsViewModel,
    private val shift: ShiftDto
) : () -> Unit {
    override fun invoke() {
        viewModel.onIntent(
            SettingsIntent.ToggleShift(
                shift.shift_id
            )
        )
    }
}
