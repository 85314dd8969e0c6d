package com.zenlario.app.features.login

import com.zenlario.app.core.architecture.UiEvent
import kotlinx.coroutines.flow.FlowCollector

private class SignupNavigationCollector(
    private val onBackToLogin: () -> Unit
) : FlowCollector<UiEvent> {
    override suspend fun emit(value: UiEvent) {
        // Every Navigate event goes back to login; other events are ignored.
        if (value is UiEvent.Navigate) {
            onBackToLogin()
        }
    }
}
