/*
 * Confirm action of the server URL dialog: stores the typed URL as the session's base URL, then
 * hides the dialog.
 */
package com.zenlario.app.features.login

import androidx.compose.runtime.MutableState
import com.zenlario.app.core.session.SessionManager

internal class SaveServerUrlAction(
    private val sessionManager: SessionManager,
    private val serverUrlInput: MutableState<String>,
    private val showServerUrlDialog: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        // The raw input is passed as typed, with no trimming or checking here.
        sessionManager.setBaseUrl(serverUrlInput.value)
        showServerUrlDialog.value = false
    }
}
