/*
 * Click handler that hides the delete confirmation first and then calls onDelete.
 */
package com.zenlario.app.features.dashboard

import androidx.compose.runtime.MutableState

internal class PlanCardDeleteClick(
    private val onDelete: () -> Unit,
    private val showDeleteConfirm: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showDeleteConfirm.value = false
        onDelete()
    }
}
