/*
 * Callback that records the chosen delete mode by writing "reassign" into shared state.
 */
package com.zenlario.app.features.settings

import androidx.compose.runtime.MutableState

class SetDeleteActionToReassign(
    private val deleteAction: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        this.deleteAction.value = "reassign"
    }
}
