/*
 * Forwards each preference change one-to-one to the matching ProfileRepository setter, with no
 * checks or mapping; ProfileViewModel calls it from onIntent, while reads skip it and go straight
 * to the repository flows.
 */
package com.zenlario.app.features.profile.domain.usecase

import com.zenlario.app.features.profile.domain.repository.ProfileRepository

/**
 * Domain Layer: Encapsulates updating user presentation and security settings.
 */
class UpdatePreferencesUseCase(private val repository: ProfileRepository) {
    suspend fun setDarkTheme(enabled: Boolean) {
        repository.setDarkThemeEnabled(enabled)
    }

    suspend fun setNotifications(enabled: Boolean) {
        repository.setNotificationsEnabled(enabled)
    }

    /**
     * The one method whose name differs from its target: it calls setBiometricLockEnabled.
     */
    suspend fun setBiometrics(enabled: Boolean) {
        repository.setBiometricLockEnabled(enabled)
    }

    suspend fun setExpiryNotifications(enabled: Boolean) {
        repository.setExpiryNotificationsEnabled(enabled)
    }

    suspend fun setSlotNotifications(enabled: Boolean) {
        repository.setSlotNotificationsEnabled(enabled)
    }
}
