/*
 * Lists the actions ProfileViewModel.onIntent handles: five toggles that carry the new boolean
 * value to store, and ConfirmLogout, which either stops impersonation or clears the session before
 * sending a snackbar event.
 */
package com.zenlario.app.features.profile.presentation

/**
 * Presentation Layer (MVI): Discrete user actions for Profile screen.
 */
sealed interface ProfileIntent {
    data class ToggleDarkTheme(val enabled: Boolean) : ProfileIntent
    data class ToggleNotifications(val enabled: Boolean) : ProfileIntent
    data class ToggleBiometrics(val enabled: Boolean) : ProfileIntent
    data class ToggleExpiryNotifications(val enabled: Boolean) : ProfileIntent
    data class ToggleSlotNotifications(val enabled: Boolean) : ProfileIntent
    object ConfirmLogout : ProfileIntent
}
