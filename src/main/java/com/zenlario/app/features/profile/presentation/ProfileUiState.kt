package com.zenlario.app.features.profile.presentation

import com.zenlario.app.core.session.SessionUser

/**
 * Presentation Layer (MVI): Complete state tree for Profile screen.
 */
data class ProfileUiState(
    val isDarkTheme: Boolean = true,
    val isNotificationsEnabled: Boolean = true,
    val isBiometricsEnabled: Boolean = false,
    val expiryNotifications: Boolean = true,
    val slotNotifications: Boolean = true,
    val adminEmail: String = "admin@company.example",
    val sessionUser: SessionUser? = null
)
