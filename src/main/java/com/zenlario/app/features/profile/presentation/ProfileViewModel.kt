package com.zenlario.app.features.profile.presentation

import androidx.lifecycle.viewModelScope
import com.zenlario.app.core.architecture.BaseViewModel
import com.zenlario.app.core.architecture.UiEvent
import com.zenlario.app.core.session.SessionManager
import com.zenlario.app.features.profile.domain.repository.ProfileRepository
import com.zenlario.app.features.profile.domain.usecase.UpdatePreferencesUseCase
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * Presentation Layer (MVI): ViewModel managing Profile and Settings state.
 */
class ProfileViewModel(
    private val repository: ProfileRepository,
    private val updatePreferencesUseCase: UpdatePreferencesUseCase,
    private val sessionManager: SessionManager
) : BaseViewModel() {

    /**
     * Rebuilds the whole state whenever any of the seven sources emits. Nothing comes out until
     * each source has emitted once, and ProfileUiState() covers that gap. WhileSubscribed(5000)
     * keeps collecting for five seconds after the last subscriber leaves, so a quick resubscribe
     * reuses the same upstream.
     */
    val state: StateFlow<ProfileUiState> = combine(
        combine(
            repository.isDarkThemeEnabled,
            repository.isNotificationsEnabled,
            repository.isBiometricLockEnabled,
            sessionManager.activeEmail,
            sessionManager.sessionUser
        ) { darkTheme, notifications, biometrics, email, sessionUser ->
            ProfileUiState(
                isDarkTheme = darkTheme,
                isNotificationsEnabled = notifications,
                isBiometricsEnabled = biometrics,
                adminEmail = email ?: "admin@company.example",
                sessionUser = sessionUser
            )
        },
        repository.isExpiryNotificationsEnabled,
        repository.isSlotNotificationsEnabled
    ) { profile, expiry, slots ->
        profile.copy(expiryNotifications = expiry, slotNotifications = slots)
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5000),
        initialValue = ProfileUiState()
    )

    fun onIntent(intent: ProfileIntent) {
        // Each intent gets its own coroutine, so rapid intents are not serialized against each
        // other.
        viewModelScope.launch {
            when (intent) {
                is ProfileIntent.ToggleDarkTheme -> {
                    updatePreferencesUseCase.setDarkTheme(intent.enabled)
                }
                is ProfileIntent.ToggleNotifications -> {
                    updatePreferencesUseCase.setNotifications(intent.enabled)
                }
                is ProfileIntent.ToggleBiometrics -> {
                    updatePreferencesUseCase.setBiometrics(intent.enabled)
                }
                is ProfileIntent.ToggleExpiryNotifications -> {
                    updatePreferencesUseCase.setExpiryNotifications(intent.enabled)
                }
                is ProfileIntent.ToggleSlotNotifications -> {
                    updatePreferencesUseCase.setSlotNotifications(intent.enabled)
                }
                ProfileIntent.ConfirmLogout -> {
                    // The session is cleared (or, for an impersonated owner, the admin's restored) before the
                    // event is sent, so the message appears only after that returns.
                    if (sessionManager.adminTokenBackup.value != null) sessionManager.stopImpersonation() else sessionManager.clearSession()
                    sendEvent(UiEvent.ShowSnackbar("Signed out successfully"))
                }
            }
        }
    }
}
