/*
 * Turns Login screen intents into changes on one StateFlow of LoginUiState and runs email/password
 * or Google sign-in through LoginUseCase inside viewModelScope. Field edits and the remember-me
 * toggle only copy the current state. Each submission first sets loginState to Loading, then maps
 * the use case result to Success(true) or Error. Results are also emitted as snackbar and
 * navigation events through sendEvent. Reset swaps the whole state for defaults.
 */
package com.zenlario.app.features.login.presentation

import androidx.lifecycle.viewModelScope
import com.zenlario.app.core.architecture.BaseViewModel
import com.zenlario.app.core.architecture.OneSpaceUiState
import com.zenlario.app.core.architecture.ResultWrapper
import com.zenlario.app.core.architecture.UiEvent
import com.zenlario.app.features.login.domain.usecase.LoginUseCase
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class LoginViewModel(
    private val loginUseCase: LoginUseCase
) : BaseViewModel() {

    /**
     * Private mutable backing; the UI only observes the read-only state view below.
     */
    private val _state = MutableStateFlow(LoginUiState())
    val state: StateFlow<LoginUiState> = _state.asStateFlow()

    fun onIntent(intent: LoginIntent) {
        when (intent) {
            is LoginIntent.EmailChanged -> {
                // update re-applies the copy against the latest value, so concurrent updates to
                // other fields are not lost.
                _state.update { it.copy(email = intent.email) }
            }
            is LoginIntent.PasswordChanged -> {
                _state.update { it.copy(password = intent.password) }
            }
            LoginIntent.ToggleRememberMe -> {
                // Flips the current value, so two ToggleRememberMe intents in a row restore the
                // original setting.
                _state.update { it.copy(rememberMe = !it.rememberMe) }
            }
            LoginIntent.SubmitLogin -> {
                submitLogin()
            }
            is LoginIntent.SubmitGoogleLogin -> {
                submitGoogleLogin(intent.idToken)
            }
            is LoginIntent.GoogleLoginFailed -> {
                // A Google failure reported from outside never reaches the use case; the same
                // message is shown in state and as a snackbar.
                _state.update { it.copy(loginState = OneSpaceUiState.Error(intent.message)) }
                sendEvent(UiEvent.ShowSnackbar(intent.message))
            }
            LoginIntent.ResetState -> {
                resetState()
            }
        }
    }

    fun resetState() {
        // Clears the typed email and password as well, and sets loginState back to its default
        // Success(false).
        _state.value = LoginUiState()
    }

    private fun submitGoogleLogin(idToken: String) {
        // Set before launching so the UI sees Loading at once, before the suspending call returns.
        _state.update { it.copy(loginState = OneSpaceUiState.Loading) }
        
        viewModelScope.launch {
            when (val result = loginUseCase.googleLogin(idToken)) {
                is ResultWrapper.Success -> {
                    _state.update { it.copy(loginState = OneSpaceUiState.Success(true)) }
                    sendEvent(UiEvent.ShowSnackbar("Welcome to OneSpace Library!"))
                    sendEvent(UiEvent.Navigate("dashboard"))
                }
                is ResultWrapper.Error -> {
                    // An exception with a null message shows the fixed text "Google Authentication
                    // failed" instead.
                    val message = result.exception.message ?: "Google Authentication failed"
                    _state.update { it.copy(loginState = OneSpaceUiState.Error(message)) }
                    sendEvent(UiEvent.ShowSnackbar(message))
                }
                ResultWrapper.Loading -> {
                    _state.update { it.copy(loginState = OneSpaceUiState.Loading) }
                }
            }
        }
    }

    private fun submitLogin() {
        // Credentials are read before the coroutine starts, so edits made during the call do not
        // change what is submitted.
        val email = _state.value.email
        val password = _state.value.password
        
        _state.update { it.copy(loginState = OneSpaceUiState.Loading) }
        
        viewModelScope.launch {
            when (val result = loginUseCase(email, password)) {
                is ResultWrapper.Success -> {
                    _state.update { it.copy(loginState = OneSpaceUiState.Success(true)) }
                    sendEvent(UiEvent.ShowSnackbar("Welcome to OneSpace Library!"))
                    sendEvent(UiEvent.Navigate("dashboard"))
                }
                is ResultWrapper.Error -> {
                    val message = result.exception.message ?: "Authentication failed"
                    _state.update { it.copy(loginState = OneSpaceUiState.Error(message)) }
                    sendEvent(UiEvent.ShowSnackbar(message))
                }
                // A Loading result keeps the Loading state and sends no event.
                ResultWrapper.Loading -> {
                    _state.update { it.copy(loginState = OneSpaceUiState.Loading) }
                }
            }
        }
    }
}
