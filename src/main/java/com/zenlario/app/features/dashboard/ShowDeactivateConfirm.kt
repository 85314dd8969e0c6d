/*
 * Opens the deactivate confirmation by setting its shared flag to true.
 */
package com.zenlario.app.features.dashboard

import androidx.compose.runtime.MutableState

internal class ShowDeactivateConfirm(private val showDeactivateConfirm: MutableState<Boolean>) : () -> Unit {
    override operator fun invoke() {
        showDeactivateConfirm.value = true
    }
}
