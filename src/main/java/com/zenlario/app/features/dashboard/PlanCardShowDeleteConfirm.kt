package com.zenlario.app.features.dashboard

import androidx.compose.runtime.MutableState

// Shows the delete confirmation of a plan card.
internal class PlanCardShowDeleteConfirm(
    private val showDeleteConfirm: MutableState<Boolean>,
) : () -> Unit {
    /**
     * Only raises the flag and deletes nothing, so calling it twice just leaves it true.
     */
    override fun invoke() {
        showDeleteConfirm.value = true
    }
}
