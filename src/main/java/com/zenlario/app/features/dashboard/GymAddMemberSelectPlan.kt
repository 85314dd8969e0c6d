/*
 * Click handler for one plan row: it records that plan's id as the selection, then closes the
 * dropdown.
 */
package com.zenlario.app.features.dashboard

import androidx.compose.runtime.MutableState

internal class GymAddMemberSelectPlan(
    private val plan: GymPlan,
    private val selectedPlanId: MutableState<String>,
    private val planExpanded: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        selectedPlanId.value = plan.id
        planExpanded.value   = false
    }
}
