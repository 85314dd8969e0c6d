/*
 * Hides the shift dialog by setting the shared visibility flag to false when invoked.
 */
package com.zenlario.app.features.settings

import androidx.compose.runtime.MutableState

/** Closes the shift dialog. */
internal class DismissShiftDialog(
    private val showShiftDialog: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showShiftDialog.value = false
    }
}
