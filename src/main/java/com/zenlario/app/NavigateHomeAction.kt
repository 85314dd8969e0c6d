/*
 * Plays a navigation haptic, then picks the home screen from the session's active role and writes
 * it to the shared screen state.
 */
package com.zenlario.app

import androidx.compose.runtime.MutableState
import com.zenlario.app.core.designsystem.foundation.HapticFeedbackProvider
import com.zenlario.app.core.designsystem.foundation.OneSpaceHapticType
import com.zenlario.app.core.session.SharedPreferencesSessionManager

internal class NavigateHomeAction(
    private val haptics: HapticFeedbackProvider,
    private val sessionManager: SharedPreferencesSessionManager,
    private val currentScreen: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        haptics.trigger(OneSpaceHapticType.Navigation)
        // The role is read on each call rather than captured at construction, so a later role
        // change picks the current target.
        val currentRole = sessionManager.getActiveRole().value
        // For example, "admin" or "SUPER_ADMIN" gives SuperAdminDashboard, while any other value,
        // including "ADMIN" (the match is case-sensitive), gives Dashboard.
        val target = if (currentRole == "admin" || currentRole == "SUPER_ADMIN") "SuperAdminDashboard" else "Dashboard"
        currentScreen.value = target
    }
}
