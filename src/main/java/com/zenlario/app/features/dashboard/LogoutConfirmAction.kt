/*
 * Function object that, when invoked, sets the confirmation flag to false, sends ConfirmLogout to
 * the profile view model, and then runs the caller's callback.
 */
package com.zenlario.app.features.dashboard

import androidx.compose.runtime.MutableState
import com.zenlario.app.features.profile.presentation.ProfileIntent
import com.zenlario.app.features.profile.presentation.ProfileViewModel

/** Logout confirm action — dismisses dialog, triggers logout, calls callback */
internal class LogoutConfirmAction(
    private val profileViewModel: ProfileViewModel,
    private val onLogoutConfirmed: () -> Unit,
    private val showLogoutConfirm: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showLogoutConfirm.value = false
        profileViewModel.onIntent(ProfileIntent.ConfirmLogout)
        // The callback runs only after the view model has been sent the intent.
        onLogoutConfirmed()
    }
}
