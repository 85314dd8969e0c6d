/*
 * Text-change handler that writes each new current-password value into the caller-owned state.
 */
package com.zenlario.app.features.settings

import androidx.compose.runtime.MutableState

internal class CurrentPasswordChange(
    private val currentPassword: MutableState<String>
) : (String) -> Unit {

    override fun invoke(it: String) = setCurrentPassword(currentPassword, it)
}
