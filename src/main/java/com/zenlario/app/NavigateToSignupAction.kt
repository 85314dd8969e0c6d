/*
 * Sets the shared current-screen state to Signup each time it is invoked.
 */
package com.zenlario.app

import androidx.compose.runtime.MutableState

internal class NavigateToSignupAction(
    private val currentScreen: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        currentScreen.value = "Signup"
    }
}
