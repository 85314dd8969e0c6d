/*
 * Invoking this callback assigns Dashboard to the shared current-screen state, with no other
 * effect.
 */
package com.zenlario.app

import androidx.compose.runtime.MutableState

internal class NavigateToDashboardAction4(
    private val currentScreen: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        currentScreen.value = "Dashboard"
    }
}
