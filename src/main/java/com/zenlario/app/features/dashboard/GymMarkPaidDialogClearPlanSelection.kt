/*
 * Menu action that resets the chosen plan id to an empty string and collapses the plan dropdown.
 */
package com.zenlario.app.features.dashboard

import androidx.compose.runtime.MutableState

internal class GymMarkPaidDialogClearPlanSelection(
    private val selectedPlanId: MutableState<String>,
    private val planExpanded: MutableState<Boolean>,
) : Function0<Unit> {

    override fun invoke() {
        selectedPlanId.value = ""
        planExpanded.value = false
    }

}
