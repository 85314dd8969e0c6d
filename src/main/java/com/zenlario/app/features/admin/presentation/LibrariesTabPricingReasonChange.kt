package com.zenlario.app.features.admin.presentation

import androidx.compose.runtime.MutableState

/**
 * Begründungs-Wert in Individuellen Preis Dialog auf [value] setzen.
 */
class LibrariesTabPricingReasonChange(
    private val customPricingReason: MutableState<String>
) : (String) -> Unit {
    override fun invoke(value: String) {
        // Stored as typed; the reason is sent unchanged on save, even blank.
        customPricingReason.value = value
    }
}
