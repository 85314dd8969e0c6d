/*
 * Sets the shared current-screen state to ForgotPassword each time it is invoked.
 */
package com.zenlario.app

import androidx.compose.runtime.MutableState

internal class NavigateToForgotPasswordAction(
    private val currentScreen: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        currentScreen.value = "ForgotPassword"
    }
}
