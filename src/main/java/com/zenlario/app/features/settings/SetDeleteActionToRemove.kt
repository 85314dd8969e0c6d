/*
 * Callback that records the chosen delete mode by writing "remove" into shared state.
 */
package com.zenlario.app.features.settings

import androidx.compose.runtime.MutableState

class SetDeleteActionToRemove(
    private val deleteAction: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        this.deleteAction.value = "remove"
    }
}
