/*
 * Drives a two-step password reset: the user first requests an OTP for a username, then sends that
 * OTP with a new password. Text edits and both submits arrive through onIntent, which folds edits
 * into one immutable ForgotPasswordUiState exposed as a StateFlow. Each submit checks input
 * locally, publishes Loading, then calls AuthRepository in viewModelScope and maps the
 * ResultWrapper into requestState or resetState plus snackbar events. A successful reset also
 * emits a navigation event to "login".
 */
package com.zenlario.app.features.login.presentation

import androidx.lifecycle.viewModelScope
import com.zenlario.app.core.architecture.BaseViewModel
import com.zenlario.app.core.architecture.OneSpaceUiState
import com.zenlario.app.core.architecture.ResultWrapper
import com.zenlario.app.core.architecture.UiEvent
import com.zenlario.app.core.network.ForgotPasswordRequest
import com.zenlario.app.core.network.ResetPasswordRequest
import com.zenlario.app.features.login.domain.repository.AuthRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class ForgotPasswordViewModel(
    private val authRepository: AuthRepository,
) : BaseViewModel() {

    /**
     * Only this class writes the state; observers get the read-only view below.
     */
    private val _state = MutableStateFlow(ForgotPasswordUiState())

    val state: StateFlow<ForgotPasswordUiState> = _state.asStateFlow()

    /**
     * Each edit replaces a single field through update, so the other fields and both request
     * states stay as they were.
     */
    fun onIntent(intent: ForgotPasswordIntent) {
        when (intent) {
            is ForgotPasswordIntent.UsernameChanged -> _state.update { it.copy(username = intent.username) }
            is ForgotPasswordIntent.OtpChanged -> _state.update { it.copy(otp = intent.otp) }
            is ForgotPasswordIntent.NewPasswordChanged -> _state.update { it.copy(newPassword = intent.password) }
            ForgotPasswordIntent.SubmitRequestOtp -> submitRequestOtp()
            ForgotPasswordIntent.SubmitResetPassword -> submitResetPassword()
        }
    }

    private fun submitRequestOtp() {
        val username = _state.value.username.trim()
        if (username.isBlank()) {
            val message = "Email or mobile number is required"
            _state.update { it.copy(requestState = OneSpaceUiState.Error(message)) }
            // Like every sendEvent call in this class, the snackbar is sent from a coroutine on
            // viewModelScope.
            viewModelScope.launch { sendEvent(UiEvent.ShowSnackbar(message)) }
            return
        }

        // Loading is set synchronously, before the coroutine starts, so the UI sees it at once.
        _state.update { it.copy(requestState = OneSpaceUiState.Loading) }

        viewModelScope.launch {
            when (val response = authRepository.forgotPassword(ForgotPasswordRequest(username))) {
                is ResultWrapper.Success -> {
                    // This is the only place showResetFields is set, and nothing here sets it back
                    // to false.
                    _state.update {
                        it.copy(
                            showResetFields = true,
                            requestState = OneSpaceUiState.Success(Unit),
                        )
                    }
                    // The server's message is preferred; the fixed text is used only when it is
                    // null.
                    sendEvent(UiEvent.ShowSnackbar(response.data.message ?: "Reset OTP sent to your email"))
                }
                is ResultWrapper.Error -> {
                    val message = response.exception.message ?: "Request failed"
                    _state.update { it.copy(requestState = OneSpaceUiState.Error(message)) }
                    sendEvent(UiEvent.ShowSnackbar(message))
                }
                ResultWrapper.Loading -> _state.update { it.copy(requestState = OneSpaceUiState.Loading) }
            }
        }
    }

    private fun submitResetPassword() {
        // One snapshot is read so the checks and the request below use the same values, even if
        // edits arrive while the call runs.
        val snapshot = _state.value
        // The blank check comes first, so "  abc  " passes it but then fails the length check,
        // since it trims to "abc" with length 3.
        if (snapshot.otp.isBlank() || snapshot.newPassword.isBlank()) {
            val message = "OTP and new password are required"
            _state.update { it.copy(resetState = OneSpaceUiState.Error(message)) }
            viewModelScope.launch { sendEvent(UiEvent.ShowSnackbar(message)) }
            return
        }

        // Six is counted on the value as sent, after trimming.
        if (snapshot.newPassword.trim().length < 6) {
            val message = "New password must be at least 6 characters"
            _state.update { it.copy(resetState = OneSpaceUiState.Error(message)) }
            viewModelScope.launch { sendEvent(UiEvent.ShowSnackbar(message)) }
            return
        }

        _state.update { it.copy(resetState = OneSpaceUiState.Loading) }

        viewModelScope.launch {
            // The username is not checked for blank in this method; only submitRequestOtp checks
            // it.
            val request = ResetPasswordRequest(
                username = snapshot.username.trim(),
                otp = snapshot.otp.trim(),
                new_password = snapshot.newPassword.trim(),
            )
            when (val response = authRepository.resetPassword(request)) {
                is ResultWrapper.Success -> {
                    _state.update { it.copy(resetState = OneSpaceUiState.Success(Unit)) }
                    sendEvent(UiEvent.ShowSnackbar(response.data.message ?: "Password updated successfully"))
                    // The success snackbar is sent before the navigation event.
                    sendEvent(UiEvent.Navigate("login"))
                }
                is ResultWrapper.Error -> {
                    val message = response.exception.message ?: "Password reset failed"
                    _state.update { it.copy(resetState = OneSpaceUiState.Error(message)) }
                    sendEvent(UiEvent.ShowSnackbar(message))
                }
                ResultWrapper.Loading -> _state.update { it.copy(resetState = OneSpaceUiState.Loading) }
            }
        }
    }
}
