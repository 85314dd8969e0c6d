/*
 * Submits the screen's current text fields to the view model as one update intent, converting the
 * numeric fields only at submit time.
 */
package com.zenlario.app.features.settings

import androidx.compose.runtime.MutableState
import com.zenlario.app.features.settings.presentation.SettingsIntent
import com.zenlario.app.features.settings.presentation.SettingsViewModel

internal class UpdateSettingsAction(
    private val viewModel: SettingsViewModel,
    private val monthlyFee: MutableState<String>,
    private val totalSeats: MutableState<String>,
    private val gracePeriod: MutableState<String>,
    private val studentRenewalMode: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        // Unparseable or blank text becomes null instead of throwing: "12.5" gives a fee of 12.5,
        // while "12.5" or "" as seats gives null, and the mode string is passed through as is.
        viewModel.onIntent(
            SettingsIntent.UpdateSettings(
                monthlyFee = monthlyFee.value.toDoubleOrNull(),
                totalSeats = totalSeats.value.toIntOrNull(),
                gracePeriod = gracePeriod.value.toIntOrNull(),
                studentRenewalMode = studentRenewalMode.value,
            ),
        )
    }
}
