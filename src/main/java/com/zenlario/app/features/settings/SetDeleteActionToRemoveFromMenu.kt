/*
 * Callback that writes "remove" into shared delete-mode state, with the same body as
 * SetDeleteActionToRemove.
 */
package com.zenlario.app.features.settings

import androidx.compose.runtime.MutableState

class SetDeleteActionToRemoveFromMenu(
    private val deleteAction: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        this.deleteAction.value = "remove"
    }
}
