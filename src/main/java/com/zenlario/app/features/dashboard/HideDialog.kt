/*
 * Zero-argument callback that passes the dialog flag with false to setShowDialog.
 */
package com.zenlario.app.features.dashboard

import androidx.compose.runtime.MutableState

private class HideDialog(
    private val showDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        setShowDialog(showDialog, false)
    }
}
