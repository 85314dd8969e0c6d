/*
 * Renders a text button whose click runs SaveServerUrlAction over the same shared input and
 * visibility states, while the caller supplies the button's label content.
 */
package com.zenlario.app.features.login

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.zenlario.app.core.session.SessionManager

// Confirm button of the server URL dialog: saves the entered URL and closes the dialog.
private class ServerUrlButtonContent(
    private val sessionManager: SessionManager,
    private val serverUrlInput: MutableState<String>,
    private val showServerUrlDialog: MutableState<Boolean>,
    private val content: @Composable RowScope.() -> Unit
) {
    @Composable
    operator fun invoke() {
        // A new action is built on each recomposition, but it reads serverUrlInput only when
        // clicked, so the latest typed text is saved.
        TextButton(
            onClick = SaveServerUrlAction(
                sessionManager = sessionManager,
                serverUrlInput = serverUrlInput,
                showServerUrlDialog = showServerUrlDialog
            ),
            content = content
        )
    }
}
