/*
 * When invoked, parses the three text states into numbers and sends them to the view model as one
 * settings update.
 */
package com.zenlario.app.features.settings

import androidx.compose.runtime.MutableState
import com.zenlario.app.features.settings.presentation.SettingsIntent
import com.zenlario.app.features.settings.presentation.SettingsViewModel

internal class SaveLocationSettingsAction(
    private val viewModel: SettingsViewModel,
    private val latitude: MutableState<String>,
    private val longitude: MutableState<String>,
    private val allowedRadius: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        // Only the location fields are set; the remaining fields keep their defaults.
        viewModel.onIntent(
            SettingsIntent.UpdateSettings(
                latitude = latitude.value.toDoubleOrNull(),
                longitude = longitude.value.toDoubleOrNull(),
                allowedRadius = allowedRadius.value.toIntOrNull()
            )
        )
    }
}
