package com.zenlario.app.features.settings

import androidx.compose.runtime.MutableState
import com.zenlario.app.features.settings.presentation.SettingsIntent
import com.zenlario.app.features.settings.presentation.SettingsViewModel

internal class ChangePasswordAction(
    private val viewModel: SettingsViewModel,
    private val newPassword: MutableState<String>,
    private val confirmPassword: MutableState<String>,
    private val currentPassword: MutableState<String>
) : () -> Unit {

    override fun invoke() {
        // If the two entries differ, no ChangePassword intent is sent and all three fields keep
        // their text.
        if (newPasswordOf(newPassword) != confirmPasswordOf(confirmPassword)) {
            viewModel.onIntent(SettingsIntent.UpdateSettings())
            return
        }
        viewModel.onIntent(
            SettingsIntent.ChangePassword(
                oldPassword = currentPasswordOf(currentPassword),
                newPassword = newPasswordOf(newPassword)
            )
        )
        // Fields are cleared only after the intent has read their values.
        setCurrentPassword(currentPassword, "")
        setNewPassword(newPassword, "")
        setConfirmPassword(confirmPassword, "")
    }
}
