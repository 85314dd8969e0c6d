/*
 * Sets the shared current-screen state to Billing each time it is invoked.
 */
package com.zenlario.app

import androidx.compose.runtime.MutableState

internal class NavigateToBillingAction(
    private val currentScreen: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        currentScreen.value = "Billing"
    }
}
