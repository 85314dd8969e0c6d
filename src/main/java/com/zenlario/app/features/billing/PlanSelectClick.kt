/*
 * Builds a click handler without running it; invoking it stores the plan's id as the selection.
 */
package com.zenlario.app.features.billing

import androidx.compose.runtime.MutableState
import com.zenlario.app.core.network.AvailablePlanDto

internal fun PlanSelectClick(plan: AvailablePlanDto, selectedPlanId: MutableState<String?>) = {
    selectedPlanId.value = plan.id
    Unit
}
