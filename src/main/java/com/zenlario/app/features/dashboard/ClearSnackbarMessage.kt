/*
 * Zero-argument callback that hands the snackbar state and null to setSnackbarMsg.
 */
package com.zenlario.app.features.dashboard

import androidx.compose.runtime.MutableState

private class ClearSnackbarMessage(
    private val snackbarMsg: MutableState<String?>
) : () -> Unit {
    override fun invoke() {
        setSnackbarMsg(snackbarMsg, null)
    }
}
