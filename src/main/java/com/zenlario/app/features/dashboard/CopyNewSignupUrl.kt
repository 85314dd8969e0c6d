package com.zenlario.app.features.dashboard

import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.AnnotatedString

/**
 * Copies the new signup URL to clipboard and marks it as copied.
 */
internal class CopyNewSignupUrl(
    private val clipboardManager: ClipboardManager,
    private val newSignupUrl: String,
    private val copiedNewState: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        clipboardManager.setText(AnnotatedString(newSignupUrl))
        // The flag is set only after the clipboard write and is never cleared here.
        copiedNewState.value = true
    }
}
