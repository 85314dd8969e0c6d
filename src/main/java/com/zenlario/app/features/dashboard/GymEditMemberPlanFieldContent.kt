/*
 * Draws the plan picker of the member edit form: a read-only field that shows the current plan,
 * anchored to a dropdown of all plans. The field, its arrow icon and the menu share two states,
 * the selected plan id and the expanded flag. Menu clicks and dismissal only write those states,
 * and the recomposition that follows updates the field text and the arrow.
 */
package com.zenlario.app.features.dashboard

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExposedDropdownMenuBoxScope
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.material3.ExperimentalMaterial3Api

@OptIn(ExperimentalMaterial3Api::class)
@Suppress("NOTHING_TO_INLINE", "EXTENSION_SHADOWED_BY_MEMBER", "unused")
internal class GymEditMemberPlanFieldContent(
    private val plans: List<GymPlan>,
    private val selectedPlanIdState: MutableState<String>,
    private val planExpandedState: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke(scope: ExposedDropdownMenuBoxScope) {
        // Finds the plan whose id equals the selection. For example, a plan named "Gold" with 30
        // days gives "Gold — ₹", then the priceText result, then "/30d". If no plan matches, the
        // field shows "No Plan".
        val selectedPlanName = plans.firstOrNull { it.id == selectedPlanIdState.value }?.let { "${it.name} — ₹${priceText(it.price)}/${it.durationDays}d" } ?: "No Plan"
        androidx.compose.material3.OutlinedTextField(
            value = selectedPlanName,
            onValueChange = GymEditMemberNoOpStringHandler,
            modifier = with(scope) { Modifier.fillMaxWidth().menuAnchor() },
            readOnly = true,
            label = { Text("Plan") },
            trailingIcon = { GymEditMemberPlanTrailingIcon(planExpandedState)() },
            shape = RoundedCornerShape(10.dp),
        )
        // remember reuses one dismiss action across recompositions.
        val onDismissRequest = remember { GymEditMemberCollapsePlanMenu(planExpandedState) }
        scope.ExposedDropdownMenu(
            expanded = planExpandedState.value,
            onDismissRequest = onDismissRequest,
            content = { GymEditMemberPlanMenuContent(plans, selectedPlanIdState, planExpandedState)(this) },
        )
    }
}
