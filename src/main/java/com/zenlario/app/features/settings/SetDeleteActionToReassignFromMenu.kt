/*
 * Callback that writes "reassign" into shared delete-mode state; its body matches
 * SetDeleteActionToReassign exactly.
 */
package com.zenlario.app.features.settings

import androidx.compose.runtime.MutableState

class SetDeleteActionToReassignFromMenu(
    private val deleteAction: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        this.deleteAction.value = "reassign"
    }
}
