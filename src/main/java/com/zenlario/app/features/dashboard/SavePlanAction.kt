/*
 * Zero-argument callback that bundles every state savePlan needs and forwards them in one call. A
 * button can then trigger a save without holding those references itself.
 */
package com.zenlario.app.features.dashboard

import androidx.compose.runtime.MutableState

import com.zenlario.app.core.network.GymApiService

import kotlinx.coroutines.CoroutineScope

private class SavePlanAction(
    private val scope: CoroutineScope,
    private val planName: MutableState<String>,
    private val formError: MutableState<String>,
    private val durationDays: MutableState<String>,
    private val price: MutableState<String>,
    private val isSaving: MutableState<Boolean>,
    private val gymApiService: GymApiService,
    private val description: MutableState<String>,
    private val editingPlan: MutableState<GymPlan?>,
    private val showDialog: MutableState<Boolean>,
    private val snackbarMsg: MutableState<String?>,
    private val isLoading: MutableState<Boolean>,
    private val errorMsg: MutableState<String>,
    private val plans: MutableState<List<GymPlan>>,
) : () -> Unit {
    override fun invoke() {
        // Arguments must follow savePlan's declared order. Several share a type (String or Boolean
        // states), so swapping two of them would still compile.
        savePlan(
            scope, planName, formError, durationDays, price, isSaving,
            gymApiService, description, editingPlan, showDialog,
            snackbarMsg, isLoading, errorMsg, plans,
        )
    }
}
