/*
 * Plays a navigation haptic and then sets the shared screen state to Dashboard.
 */
package com.zenlario.app

import androidx.compose.runtime.MutableState
import com.zenlario.app.core.designsystem.foundation.HapticFeedbackProvider
import com.zenlario.app.core.designsystem.foundation.OneSpaceHapticType

internal class NavigateToDashboardWithHapticsAction(
    private val haptics: HapticFeedbackProvider,
    private val currentScreen: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        // The haptic fires on every call, even when the screen is already Dashboard.
        haptics.trigger(OneSpaceHapticType.Navigation)
        currentScreen.value = "Dashboard"
    }
}
