package com.zenlario.app.features.login

import com.zenlario.app.core.architecture.UiEvent
import kotlinx.coroutines.flow.FlowCollector

internal class SignupNavigationCollector(
    private val onBackToLogin: () -> Unit,
    private val onSignupSuccess: () -> Unit
) : FlowCollector<UiEvent> {
    override suspend fun emit(value: UiEvent) {
        // Navigate("dashboard") follows a Google sign-up that started a session; every other Navigate
        // goes back to login. Other events are ignored.
        if (value is UiEvent.Navigate) {
            if (value.route == "dashboard") onSignupSuccess() else onBackToLogin()
        }
    }
}
