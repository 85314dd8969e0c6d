/*
 * Text-change handler that writes each new confirm-password value into the caller-owned state.
 */
package com.zenlario.app.features.settings

import androidx.compose.runtime.MutableState

internal class ConfirmPasswordChange(
    private val confirmPassword: MutableState<String>
) : (String) -> Unit {

    override fun invoke(it: String) = setConfirmPassword(confirmPassword, it)
}
