/*
 * Declares five boolean settings, each read as a Flow and written by a paired suspending setter;
 * ProfileViewModel combines the flows into its state, while writes reach it through
 * UpdatePreferencesUseCase.
 */
package com.zenlario.app.features.profile.domain.repository

import kotlinx.coroutines.flow.Flow

/**
 * Domain Layer: Profile repository abstract contract.
 */
interface ProfileRepository {
    val isDarkThemeEnabled: Flow<Boolean>
    val isNotificationsEnabled: Flow<Boolean>
    val isBiometricLockEnabled: Flow<Boolean>
    val isExpiryNotificationsEnabled: Flow<Boolean>
    val isSlotNotificationsEnabled: Flow<Boolean>

    suspend fun setDarkThemeEnabled(enabled: Boolean)
    suspend fun setNotificationsEnabled(enabled: Boolean)
    suspend fun setBiometricLockEnabled(enabled: Boolean)
    suspend fun setExpiryNotificationsEnabled(enabled: Boolean)
    suspend fun setSlotNotificationsEnabled(enabled: Boolean)
}
