/*
 * Text-change callback that writes each new email string straight into the shared state, with no
 * trimming or checking.
 */
package com.zenlario.app.features.dashboard

import androidx.compose.runtime.MutableState

@Suppress("NOTHING_TO_INLINE", "EXTENSION_SHADOWED_BY_MEMBER", "unused")
internal class GymEditMemberEmailSetter(
    private val emailState: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(it: String) {
        emailState.value = it
    }
}
