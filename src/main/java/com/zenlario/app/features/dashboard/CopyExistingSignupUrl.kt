package com.zenlario.app.features.dashboard

import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.AnnotatedString

/**
 * Copies the existing signup URL to clipboard and marks it as copied.
 */
internal class CopyExistingSignupUrl(
    private val clipboardManager: ClipboardManager,
    private val existingSignupUrl: String,
    private val copiedExistingState: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        clipboardManager.setText(AnnotatedString(existingSignupUrl))
        // The flag is set after setText, so it follows a copy already made; nothing here resets
        // it.
        copiedExistingState.value = true
    }
}
