/*
 * Fills the plan dropdown with a fixed "No Plan" entry first, then one entry per plan in list
 * order. Each click writes the selected plan id and closes the menu through the shared expanded
 * state.
 */
package com.zenlario.app.features.dashboard

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

@Suppress("NOTHING_TO_INLINE", "EXTENSION_SHADOWED_BY_MEMBER", "unused")
internal class GymEditMemberPlanMenuContent(
    private val plans: List<GymPlan>,
    private val selectedPlanIdState: MutableState<String>,
    private val planExpandedState: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke(scope: ColumnScope) {
        DropdownMenuItem(
            text = { Text("No Plan") },
            onClick = remember { GymEditMemberClearPlanAction(selectedPlanIdState, planExpandedState) },
        )
        // remember keyed on plan builds a new select action only when the plan at that position
        // changes. An empty list leaves only the "No Plan" entry.
        for (plan in plans) {
            DropdownMenuItem(
                text = { GymEditMemberPlanItemText(plan)() },
                onClick = remember(plan) { GymEditMemberSelectPlanAction(plan, selectedPlanIdState, planExpandedState) },
            )
        }
    }
}
