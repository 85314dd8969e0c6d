/*
 * Click action for the "No Plan" menu item: it sets the selected plan id to an empty string and
 * closes the plan dropdown.
 */
package com.zenlario.app.features.dashboard

import androidx.compose.runtime.MutableState

@Suppress("NOTHING_TO_INLINE", "EXTENSION_SHADOWED_BY_MEMBER", "unused")
internal class GymEditMemberClearPlanAction(
    private val selectedPlanIdState: MutableState<String>,
    private val planExpandedState: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        selectedPlanIdState.value = ""
        planExpandedState.value = false
    }
}
