/*
 * Save handler for the custom pricing dialog; it sends the held library's id to the view model
 * with the chosen mode, parsed price, parsed limit and reason, then closes the dialog.
 */
package com.zenlario.app.features.admin.presentation

import androidx.compose.runtime.MutableState
import com.zenlario.app.core.network.LibraryDetailDto

/**
 * Individuellen Preis speichern — ruft [viewModel.saveLibraryPricing] auf.
 * Anschließend wird der Dialog geschlossen.
 */
class LibrariesTabPricingSave(
    private val customPricingUser: MutableState<LibraryDetailDto?>,
    private val viewModel: SuperAdminViewModel,
    private val selectedPricingMode: MutableState<String>,
    private val customFixedPrice: MutableState<String>,
    private val customStudentLimit: MutableState<String>,
    private val customPricingReason: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        // An empty or non-numeric price or limit, such as "" or "abc", is sent as null and does
        // not block the save.
        customPricingUser.value?.let { lib ->
            viewModel.saveLibraryPricing(
                lib.id,
                selectedPricingMode.value,
                customFixedPrice.value.toDoubleOrNull(),
                customStudentLimit.value.toIntOrNull(),
                customPricingReason.value
            )
        }
        customPricingUser.value = null
    }
}
