/*
 * Closes the delete confirmation by clearing its shared flag, and works as a no-argument callback.
 */
package com.zenlario.app.features.studentdetails

import androidx.compose.runtime.MutableState

class DismissDeleteConfirmAction(
    private val showDeleteConfirm: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() { showDeleteConfirm.value = false }
}
