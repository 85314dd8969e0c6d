/*
 * Sets the plan dropdown's open state to whatever Boolean the caller passes, as an expand
 * callback.
 */
package com.zenlario.app.features.dashboard

import androidx.compose.runtime.MutableState

internal class GymAddMemberPlanExpandedChange(private val planExpanded: MutableState<Boolean>) : (Boolean) -> Unit {
    override fun invoke(v: Boolean) { planExpanded.value = v }
}
