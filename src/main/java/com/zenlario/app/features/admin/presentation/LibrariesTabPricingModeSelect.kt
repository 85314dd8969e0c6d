package com.zenlario.app.features.admin.presentation

import androidx.compose.runtime.MutableState

/**
 * Mode auswählen in Individuellen Preis Dialog — speichert [mode] als selectedPricingMode.
 */
class LibrariesTabPricingModeSelect(
    private val mode: String,
    private val selectedPricingMode: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        // Any string is accepted; mode is not checked against known billing modes.
        selectedPricingMode.value = mode
    }
}
