/*
 * Compose callback that dismisses the server URL dialog by setting its shared visibility state to
 * false.
 */
package com.zenlario.app.features.login

import androidx.compose.runtime.MutableState

private class CloseServerUrlDialogAction(
    private val showServerUrlDialog: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        showServerUrlDialog.value = false
    }
}
