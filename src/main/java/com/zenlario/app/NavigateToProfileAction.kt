/*
 * Sets the shared current-screen state to Profile each time it is invoked.
 */
package com.zenlario.app

import androidx.compose.runtime.MutableState

internal class NavigateToProfileAction(
    private val currentScreen: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        currentScreen.value = "Profile"
    }
}
