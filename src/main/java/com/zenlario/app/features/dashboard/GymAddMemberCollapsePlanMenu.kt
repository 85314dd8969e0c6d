/*
 * Closes the plan dropdown and is passed as the menu's dismiss callback, so tapping outside
 * collapses it.
 */
package com.zenlario.app.features.dashboard

import androidx.compose.runtime.MutableState

internal class GymAddMemberCollapsePlanMenu(private val planExpanded: MutableState<Boolean>) : () -> Unit {
    override fun invoke() { planExpanded.value = false }
}
