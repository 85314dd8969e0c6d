package com.zenlario.app.features.dashboard

import androidx.compose.runtime.MutableState

// Hides the delete confirmation of a plan card.
internal class PlanCardDismissDeleteConfirm(
    private val showDeleteConfirm: MutableState<Boolean>,
) : () -> Unit {
    /**
     * Only clears the flag, so calling it when the confirmation is already hidden changes nothing.
     */
    override fun invoke() {
        showDeleteConfirm.value = false
    }
}
