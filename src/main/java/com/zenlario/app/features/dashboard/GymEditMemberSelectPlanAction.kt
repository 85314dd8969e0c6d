/*
 * Click action for one plan's menu item: it stores that plan's id as the selection and then closes
 * the dropdown, so the field shows the new plan.
 */
package com.zenlario.app.features.dashboard

import androidx.compose.runtime.MutableState

@Suppress("NOTHING_TO_INLINE", "EXTENSION_SHADOWED_BY_MEMBER", "unused")
internal class GymEditMemberSelectPlanAction(
    private val plan: GymPlan,
    private val selectedPlanIdState: MutableState<String>,
    private val planExpandedState: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        selectedPlanIdState.value = plan.id
        planExpandedState.value = false
    }
}
