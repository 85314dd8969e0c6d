/*
 * A no-argument callback object that writes false to the shared dialog flag, then passes the
 * ClearDeleteInfo intent to the view model.
 */
package com.zenlario.app.features.settings

import androidx.compose.runtime.MutableState

import com.zenlario.app.features.settings.presentation.SettingsIntent
import com.zenlario.app.features.settings.presentation.SettingsViewModel

// Hides the delete dialog and clears the pending delete info.
class ClearDeleteInfoAction(
    private val viewModel: SettingsViewModel,
    private val showDeleteDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        this.showDeleteDialog.value = false
        // This runs after the flag write, so the dialog stays hidden even if this call throws.
        this.viewModel.onIntent(SettingsIntent.ClearDeleteInfo)
    }
}
