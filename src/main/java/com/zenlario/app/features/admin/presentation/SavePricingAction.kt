/*
 * Turns the six text fields held in shared state into a SaasPricingDto and passes it to the view
 * model's savePricing. Nothing is validated while typing; each string is parsed only when this
 * action runs, so the saved values reflect the state at that moment.
 */
package com.zenlario.app.features.admin.presentation

import androidx.compose.runtime.MutableState
import com.zenlario.app.core.network.SaasPricingDto

/**
 * Four prices, trial days and warning limit come from state; the four 0.0 values, four true flags
 * and "monthly" are fixed literals, so every save sends the same values for them.
 */
class SavePricingAction(
    private val viewModel: SuperAdminViewModel,
    private val monthlyPrice: MutableState<String>,
    private val quarterlyPrice: MutableState<String>,
    private val halfYearlyPrice: MutableState<String>,
    private val yearlyPrice: MutableState<String>,
    private val trialDays: MutableState<String>,
    private val warningLimit: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
            // Fields that don't parse fall back to the default values
            viewModel.savePricing(
                SaasPricingDto(
                    monthlyPrice.value.toDoubleOrNull() ?: 299.0,
                    quarterlyPrice.value.toDoubleOrNull() ?: 799.0,
                    halfYearlyPrice.value.toDoubleOrNull() ?: 1499.0,
                    yearlyPrice.value.toDoubleOrNull() ?: 2799.0,
                    0.0,
                    0.0,
                    0.0,
                    0.0,
                    true,
                    true,
                    true,
                    true,
                    trialDays.value.toIntOrNull() ?: 7,
                    "monthly",
                    warningLimit.value.toIntOrNull() ?: 100,
                ),
            )
    }
}
