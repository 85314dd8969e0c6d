/*
 * Copies a dropdown's requested expanded value straight into the plan menu's shared flag.
 */
package com.zenlario.app.features.dashboard

import androidx.compose.runtime.MutableState

internal class GymMarkPaidDialogPlanExpandedChange(
    private val planExpanded: MutableState<Boolean>,
) : Function1<Boolean, Unit> {

    override fun invoke(expanded: Boolean) {
        planExpanded.value = expanded
    }

}
