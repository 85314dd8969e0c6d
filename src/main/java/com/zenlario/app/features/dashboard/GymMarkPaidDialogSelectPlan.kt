/*
 * Menu action that stores the picked plan's id as the selection, then closes the plan dropdown.
 */
package com.zenlario.app.features.dashboard

import androidx.compose.runtime.MutableState

internal class GymMarkPaidDialogSelectPlan(
    private val plan: GymPlan,
    private val selectedPlanId: MutableState<String>,
    private val planExpanded: MutableState<Boolean>,
) : Function0<Unit> {

    override fun invoke() {
        selectedPlanId.value = plan.id
        planExpanded.value   = false
    }

}
