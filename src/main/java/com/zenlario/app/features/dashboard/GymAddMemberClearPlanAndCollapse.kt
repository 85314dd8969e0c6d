/*
 * Resets the selected plan id to an empty string and closes the plan dropdown in one callback,
 * which the "No Plan" menu row uses.
 */
package com.zenlario.app.features.dashboard

import androidx.compose.runtime.MutableState

/**
 * Depends on both [selectedPlanId] and [planExpanded].
 */
internal class GymAddMemberClearPlanAndCollapse(
    private val selectedPlanId: MutableState<String>,
    private val planExpanded: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        selectedPlanId.value = ""
        planExpanded.value   = false
    }
}
