/*
 * Draws the full-width pay button under the plan list, followed by a small spacer. Its label comes
 * from the plan whose id matches the caller-owned selection. Its state is derived from the lock
 * flag, the selection and the view model's loading flag. A click sends GenerateCheckoutSession,
 * which carries no plan id itself.
 */
package com.zenlario.app.features.billing

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier

import com.zenlario.app.core.designsystem.components.OneSpaceButton
import com.zenlario.app.core.designsystem.components.OneSpaceButtonState
import com.zenlario.app.core.designsystem.tokens.SpacingTokens
import com.zenlario.app.core.network.AvailablePlanDto
import com.zenlario.app.features.billing.presentation.BillingIntent
import com.zenlario.app.features.billing.presentation.BillingUiState
import com.zenlario.app.features.billing.presentation.BillingViewModel

@Composable
internal fun LazyItemScope.PlanButtonItem(
    plans: List<AvailablePlanDto>,
    isLocked: Boolean,
    selectedPlanId: MutableState<String?>,
    uiState: State<BillingUiState>,
    viewModel: BillingViewModel,
) {
    // This is null when nothing is selected or the id is not in plans. A price of 499.99 shows as
    // "Pay ₹499 Securely", because toInt truncates.
    val selectedPlan = plans.firstOrNull { it.id == selectedPlanId.value }

    OneSpaceButton(
        text = if (selectedPlan != null) "Pay ₹${selectedPlan.price.toInt()} Securely" else "Select a Plan",
        onClick = { viewModel.onIntent(BillingIntent.GenerateCheckoutSession) },
        modifier = Modifier.fillMaxWidth(),
        state = if (!isLocked && selectedPlanId.value != null) {
            // Reached only when not locked and an id is selected; while the view model reports
            // loading, the button shows Loading instead of Normal.
            if (uiState.value.isLoading) OneSpaceButtonState.Loading else OneSpaceButtonState.Normal
        } else {
            // Locked or nothing selected always disables the button, even if loading is in
            // progress.
            OneSpaceButtonState.Disabled
        },
    )
    Spacer(modifier = Modifier.height(SpacingTokens.small))
}
