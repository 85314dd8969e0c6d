package com.zenlario.app.features.dashboard

import androidx.compose.material3.DropdownMenuItem
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.runtime.internal.ComposableLambda

internal class GymMarkPaidDialogPlanMenuContent(
    private val plans: List<GymPlan>,
    private val selectedPlanId: MutableState<String>,
    private val planExpanded: MutableState<Boolean>,
) : Function3<ColumnScope, Composer, Int, Unit> {

    override fun invoke(
        menuScope: ColumnScope,
        composer: Composer,
        changed: Int
    ) {
        // The clear item is always first and is still shown when plans is empty.
        val content: @Composable ColumnScope.() -> Unit = {
        val clearSelection = remember { GymMarkPaidDialogClearPlanSelection(selectedPlanId, planExpanded) }
        DropdownMenuItem(text = ComposableSingletonsGymMembersScreenKt.keepCurrentPlanLabel, onClick = clearSelection)
        for (plan in plans) {

            // remember inside the loop is tracked by position. The plan key rebuilds a row's
            // handler when a different plan lands in that slot, so it never selects a stale plan.
            val selectPlan = remember(plan) { GymMarkPaidDialogSelectPlan(plan, selectedPlanId, planExpanded) }
            val label: @Composable () -> Unit = {
                GymMarkPaidDialogPlanItemLabel(plan)(currentComposer, 0)
            }
            DropdownMenuItem(text = label, onClick = selectPlan)
        }
        }
        // A composable lambda is compiled to a ComposableLambda, a function that also takes the composer and the
        // change flags (a cast to a 3-argument function type fails: the runtime sees it as a 2-argument one first).
        val compiled = content as ComposableLambda
        compiled(menuScope, composer, changed)
    }

}
