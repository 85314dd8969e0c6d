/*
 * Keeps the half-yearly price as raw text in shared state; SavePricingAction parses it only when
 * saving.
 */
package com.zenlario.app.features.admin.presentation

import androidx.compose.runtime.MutableState

class HalfYearlyPriceChange(
    private val halfYearlyPrice: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(
        it: String,
    ) {
            halfYearlyPrice.value = it
    }
}
