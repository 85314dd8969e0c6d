package com.zenlario.app.features.settings

import androidx.compose.runtime.MutableState

/** Closes the shift dialog from its dismiss button. */
internal class DismissShiftDialogAfterSave(
    private val showShiftDialog: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // Only hides the dialog; it sends no intent and keeps the drafts.
        showShiftDialog.value = false
    }
}
