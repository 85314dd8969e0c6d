/*
 * Maps each of five on/off profile settings to a fixed string key in DataStoreManager: each
 * property reads its key through getBoolean and each setter writes it through putBoolean. A getter
 * and its setter are tied together only by repeating the same literal key, so the two copies must
 * stay identical.
 */
package com.zenlario.app.features.profile.data.repository

import com.zenlario.app.core.datastore.DataStoreManager
import com.zenlario.app.features.profile.domain.repository.ProfileRepository
import kotlinx.coroutines.flow.Flow

/**
 * Data Layer: DataStore-backed implementation of ProfileRepository.
 * Persists visual and preference settings locally.
 */
class ProfileRepositoryImpl(
    private val dataStoreManager: DataStoreManager
) : ProfileRepository {

    /**
     * A custom getter, so each read of this property calls getBoolean again instead of holding one
     * Flow; the true passed here matches isDarkTheme's default in ProfileUiState.
     */
    override val isDarkThemeEnabled: Flow<Boolean>
        get() = dataStoreManager.getBoolean("dark_theme_enabled", true)

    override val isNotificationsEnabled: Flow<Boolean>
        get() = dataStoreManager.getBoolean("notifications_enabled", true)

    /**
     * This is the only setting of the five that passes false, which matches isBiometricsEnabled =
     * false in ProfileUiState.
     */
    override val isBiometricLockEnabled: Flow<Boolean>
        get() = dataStoreManager.getBoolean("biometric_lock_enabled", false)

    override val isExpiryNotificationsEnabled: Flow<Boolean>
        get() = dataStoreManager.getBoolean("expiry_notifications_enabled", true)

    override val isSlotNotificationsEnabled: Flow<Boolean>
        get() = dataStoreManager.getBoolean("slot_notifications_enabled", true)

    /**
     * Writes under the same key that isDarkThemeEnabled reads, which is how a toggle reaches that
     * flow's collectors.
     */
    override suspend fun setDarkThemeEnabled(enabled: Boolean) {
        dataStoreManager.putBoolean("dark_theme_enabled", enabled)
    }

    override suspend fun setNotificationsEnabled(enabled: Boolean) {
        dataStoreManager.putBoolean("notifications_enabled", enabled)
    }

    override suspend fun setBiometricLockEnabled(enabled: Boolean) {
        dataStoreManager.putBoolean("biometric_lock_enabled", enabled)
    }

    override suspend fun setExpiryNotificationsEnabled(enabled: Boolean) {
        dataStoreManager.putBoolean("expiry_notifications_enabled", enabled)
    }

    override suspend fun setSlotNotificationsEnabled(enabled: Boolean) {
        dataStoreManager.putBoolean("slot_notifications_enabled", enabled)
    }
}
