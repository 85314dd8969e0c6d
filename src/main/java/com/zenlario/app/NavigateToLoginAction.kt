/*
 * Sets the shared current-screen state to Login on every call.
 */
package com.zenlario.app

import androidx.compose.runtime.MutableState

internal class NavigateToLoginAction(
    private val currentScreen: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        currentScreen.value = "Login"
    }
}
