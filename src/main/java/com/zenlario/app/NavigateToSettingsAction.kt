/*
 * Sets the shared current-screen state to Settings each time it is invoked.
 */
package com.zenlario.app

import androidx.compose.runtime.MutableState

internal class NavigateToSettingsAction(
    private val currentScreen: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        currentScreen.value = "Settings"
    }
}
