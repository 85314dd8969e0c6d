/*
 * Fills the plan dropdown with a fixed "No Plan" row followed by one row per plan, in list order.
 * Each row's click handler writes the shared selected id and sets the shared expanded flag to
 * false. As a result, any pick both records the choice and collapses the menu. If the plan list is
 * empty, only the "No Plan" row appears.
 */
package com.zenlario.app.features.dashboard

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

internal class GymAddMemberPlanMenuContent(
    private val plans: List<GymPlan>,
    private val selectedPlanId: MutableState<String>,
    private val planExpanded: MutableState<Boolean>,
) {

    @Composable
    operator fun invoke(scope: ColumnScope) {
        // Entered so the items are emitted into the caller's menu column.
        with(scope) {
            // "No Plan" sentinel row
            DropdownMenuItem(
                text    = { Text("No Plan") },
                onClick = GymAddMemberClearPlanAndCollapse(selectedPlanId, planExpanded),
            )
            // One row per plan
            plans.forEach { plan ->
                DropdownMenuItem(
                    text    = { GymAddMemberPlanLabel(plan)() },
                    onClick = GymAddMemberSelectPlan(plan, selectedPlanId, planExpanded),
                )
            }
        }
    }
}
