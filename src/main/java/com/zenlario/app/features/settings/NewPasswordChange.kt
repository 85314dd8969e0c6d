package com.zenlario.app.features.settings

import androidx.compose.runtime.MutableState

internal class NewPasswordChange(
    private val newPassword: MutableState<String>
) : (String) -> Unit {

    /**
     * Writes each edit into the new-password state through setNewPassword.
     */
    override fun invoke(it: String) = setNewPassword(newPassword, it)
}
