/*
 * Renders one lazy-list row by looking up the plan at the given index and showing a PlanCard for
 * it. The card's edit and delete callbacks pass this object's shared form, dialog, loading and
 * list states on to openEdit and deletePlan. Because every row gets the same states, all rows act
 * on the same screen state. The index must lie within items, or the lookup throws.
 */
package com.zenlario.app.features.dashboard

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

import com.zenlario.app.core.designsystem.theme.OneSpaceColors
import com.zenlario.app.core.network.GymApiService

import kotlinx.coroutines.CoroutineScope

internal class PlanItemContent(
    private val items: List<GymPlan>,
    private val colors: OneSpaceColors,
    private val editingPlan: MutableState<GymPlan?>,
    private val planName: MutableState<String>,
    private val durationDays: MutableState<String>,
    private val price: MutableState<String>,
    private val description: MutableState<String>,
    private val formError: MutableState<String?>,
    private val showDialog: MutableState<Boolean>,
    private val scope: CoroutineScope,
    private val gymApiService: GymApiService,
    private val snackbarMsg: MutableState<String?>,
    private val isLoading: MutableState<Boolean>,
    private val errorMsg: MutableState<String?>,
    private val plans: MutableState<List<GymPlan>>,
) {
    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        // The plan is captured for this row, so each callback targets the plan it was drawn for.
        val plan = items[index]
        PlanCard(
            plan = plan, colors = colors,
            onEdit = {
                openEdit(editingPlan, planName, durationDays, price, description, formError, showDialog, plan)
            },
            onDelete = { deletePlan(scope, gymApiService, snackbarMsg, isLoading, errorMsg, plans, plan.id) },
        )
    }
}
