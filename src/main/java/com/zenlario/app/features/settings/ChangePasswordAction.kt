/*
 * Submits a password change from three caller-owned text states. invoke sends a ChangePassword
 * intent to the view model only when the new and confirm values match, then blanks all three
 * fields. The top-level helpers just read or assign MutableState.value, and the per-field change
 * handlers share them.
 */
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
        // The comparison is an exact string match. On a mismatch, all three fields keep what was
        // typed.
        if (newPasswordOf(newPassword) != confirmPasswordOf(confirmPassword)) {
            return
        }
        viewModel.onIntent(
            SettingsIntent.ChangePassword(
                currentPassword = currentPasswordOf(currentPassword),
                newPassword = newPasswordOf(newPassword)
            )
        )
        // Clearing runs after onIntent because the intent has already captured the typed strings.
        // Clearing first would send empty passwords.
        setCurrentPassword(currentPassword, "")
        setNewPassword(newPassword, "")
        setConfirmPassword(confirmPassword, "")
    }
}

internal fun setCurrentPassword(state: MutableState<String>, value: String) { state.value = value }
internal fun setNewPassword(state: MutableState<String>, value: String) { state.value = value }
internal fun setConfirmPassword(state: MutableState<String>, value: String) { state.value = value }
internal fun currentPasswordOf(state: MutableState<String>): String = state.value
internal fun newPasswordOf(state: MutableState<String>): String = state.value
internal fun confirmPasswordOf(state: MutableState<String>): String = state.value
