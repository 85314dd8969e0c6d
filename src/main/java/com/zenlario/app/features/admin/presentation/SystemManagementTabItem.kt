/*
 * Renders the pricing entry of a lazy list as a full-width card with a fixed dark container color,
 * wrapping SystemManagementTabContent. The six text states and view model given at construction
 * are passed through unchanged on every composition.
 */
package com.zenlario.app.features.admin.presentation

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

class SystemManagementTabItem(
    private val monthlyPrice: MutableState<String>,
    private val quarterlyPrice: MutableState<String>,
    private val halfYearlyPrice: MutableState<String>,
    private val yearlyPrice: MutableState<String>,
    private val trialDays: MutableState<String>,
    private val warningLimit: MutableState<String>,
    private val viewModel: SuperAdminViewModel,
) {
    @Composable
    operator fun invoke(
        item: LazyItemScope,
    ) {
            Card(
                modifier = Modifier.fillMaxWidth(),
                colors = CardDefaults.cardColors(
                    containerColor = Color(0xFF1E293B),
                ),
            ) {
                // Passing the MutableState holders, not their values, lets the content update the
                // same states that SavePricingAction later parses.
                SystemManagementTabContent(
                    monthlyPrice,
                    quarterlyPrice,
                    halfYearlyPrice,
                    yearlyPrice,
                    trialDays,
                    warningLimit,
                    viewModel,
                )
            }
    }
}
