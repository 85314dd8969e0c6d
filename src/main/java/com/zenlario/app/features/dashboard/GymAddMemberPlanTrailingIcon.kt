/*
 * Draws the standard Material 3 dropdown arrow for the plan field. It reads the shared expanded
 * flag on each recomposition, so the arrow flips as the menu opens or closes.
 */
package com.zenlario.app.features.dashboard

import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.material3.ExperimentalMaterial3Api

@OptIn(ExperimentalMaterial3Api::class)
internal class GymAddMemberPlanTrailingIcon(private val planExpanded: MutableState<Boolean>) {

    @Composable
    operator fun invoke() {
        ExposedDropdownMenuDefaults.TrailingIcon(expanded = planExpanded.value)
    }
}
