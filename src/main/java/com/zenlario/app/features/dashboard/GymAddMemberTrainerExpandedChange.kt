/*
 * Sets the trainer dropdown's open state to the Boolean it is given, in the same way as the plan
 * version.
 */
package com.zenlario.app.features.dashboard

import androidx.compose.runtime.MutableState

internal class GymAddMemberTrainerExpandedChange(private val trainerExpanded: MutableState<Boolean>) : (Boolean) -> Unit {
    override fun invoke(v: Boolean) { trainerExpanded.value = v }
}
