/*
 * Drives a sign-up screen: edits arrive as SignupIntent values through onIntent and are folded
 * into one immutable SignupUiState exposed as a StateFlow, while snackbars and navigation go out
 * as one-off UiEvents through sendEvent. Submitting validates the form locally and then calls
 * AuthRepository.signupSendOtp. If the email was confirmed through Google, signupVerifyOtp runs
 * straight away; otherwise the OTP dialog opens and waits for SubmitOtpVerification. A separate
 * Google path calls googleLogin and goes to the dashboard. signupState tracks the form submission
 * and otpState tracks the dialog, so their loading and error displays are independent.
 */
package com.zenlario.app.features.login.presentation

import androidx.lifecycle.viewModelScope
import com.zenlario.app.core.architecture.BaseViewModel
import com.zenlario.app.core.architecture.OneSpaceUiState
import com.zenlario.app.core.architecture.ResultWrapper
import com.zenlario.app.core.architecture.UiEvent
import com.zenlario.app.features.login.domain.repository.AuthRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class SignupViewModel(
    private val authRepository: AuthRepository
) : BaseViewModel() {

    /**
     * Every change goes through update with copy, which replaces the whole state in one step, so
     * the coroutines below do not overwrite each other's fields.
     */
    private val _state = MutableStateFlow(SignupUiState())
    val state: StateFlow<SignupUiState> = _state.asStateFlow()

    fun onIntent(intent: SignupIntent) {
        when (intent) {
            is SignupIntent.FullNameChanged -> _state.update { it.copy(fullName = intent.name) }
            is SignupIntent.LibraryNameChanged -> _state.update { it.copy(libraryName = intent.name) }
            is SignupIntent.EmailChanged -> _state.update { it.copy(email = intent.email, isEmailGoogleVerified = it.isEmailGoogleVerified && it.email == intent.email) }
            is SignupIntent.MobileNumberChanged -> _state.update { it.copy(mobileNumber = intent.number) }
            is SignupIntent.PasswordChanged -> _state.update { it.copy(password = intent.password) }
            is SignupIntent.CouponCodeChanged -> _state.update { it.copy(couponCode = intent.code) }
            is SignupIntent.OtpChanged -> _state.update { it.copy(otp = intent.otp) }
            is SignupIntent.WorkspaceTypeChanged -> _state.update { it.copy(workspaceType = intent.type) }
            is SignupIntent.SubmitSignup, SignupIntent.ResendOtpClicked -> {
                // A resend repeats validation and sends the whole signup request again, using
                // whatever the fields hold at that moment.
                submitSignup()
            }
            is SignupIntent.SubmitOtpVerification -> {
                submitOtpVerification()
            }
            is SignupIntent.DismissOtpDialog -> {
                // Only the dialog is hidden; otp, otpState and signupState keep their values.
                _state.update { it.copy(showOtpDialog = false) }
            }
            is SignupIntent.SubmitGoogleSignup -> {
                submitGoogleSignup(intent.idToken)
            }
            is SignupIntent.GoogleSignupFailed -> {
                // An error from the Google sign-in flow is shown both as the form error state and
                // as a snackbar.
                _state.update { it.copy(signupState = OneSpaceUiState.Error(intent.message)) }
                viewModelScope.launch {
                    sendEvent(UiEvent.ShowSnackbar(intent.message))
                }
            }
            is SignupIntent.GoogleEmailVerified -> {
                // fullName is filled from Google only when the field is blank and the Google name
                // is not, so a name the user typed wins. The email is overwritten and marked
                // verified, which makes a later submitSignup skip the OTP dialog.
                _state.update {
                    it.copy(
                        fullName = if (it.fullName.isBlank() && !intent.name.isNullOrBlank()) intent.name else it.fullName,
                        email = intent.email,
                        isEmailGoogleVerified = true,
                        showOtpDialog = false,
                        signupState = OneSpaceUiState.Success(Unit)
                    )
                }
                viewModelScope.launch {
                    sendEvent(UiEvent.ShowSnackbar("Email verified via Google: ${intent.email} ✅"))
                }
            }
        }
    }

    /**
     * Loading is set before the coroutine starts so progress shows at once. On success this path
     * opens "dashboard", while the form paths open "login".
     */
    private fun submitGoogleSignup(idToken: String) {
        _state.update { it.copy(signupState = OneSpaceUiState.Loading) }
        viewModelScope.launch {
            val result = authRepository.googleLogin(idToken)
            when (result) {
                is ResultWrapper.Success -> {
                    _state.update { it.copy(signupState = OneSpaceUiState.Success(Unit)) }
                    sendEvent(UiEvent.ShowSnackbar("Welcome to OneSpace Library!"))
                    sendEvent(UiEvent.Navigate("dashboard"))
                }
                is ResultWrapper.Error -> {
                    // Falls back to a fixed text when the exception carries no message.
                    val errorMsg = result.exception.message ?: "Google Authentication failed"
                    _state.update { it.copy(signupState = OneSpaceUiState.Error(errorMsg)) }
                    sendEvent(UiEvent.ShowSnackbar(errorMsg))
                }
                // ResultWrapper also has a Loading case, and it is handled here so the when covers
                // every case.
                ResultWrapper.Loading -> {
                    _state.update { it.copy(signupState = OneSpaceUiState.Loading) }
                }
            }
        }
    }

    private fun submitSignup() {
        // The request and the Google-verified check below both use this snapshot, so edits made
        // while the request is in flight are not sent.
        val s = _state.value
        // Checks run in order (blank fields, then mobile, then password), and the first failure
        // returns without a network call. Coupon code and workspace type are optional.
        if (s.fullName.isBlank() || s.libraryName.isBlank() || s.email.isBlank() || s.mobileNumber.isBlank() || s.password.isBlank()) {
            _state.update { it.copy(signupState = OneSpaceUiState.Error("All fields are required")) }
            viewModelScope.launch {
                sendEvent(UiEvent.ShowSnackbar("All fields are required"))
            }
            return
        }

        // Exactly 10 characters, all digits, are required: "98765432100" fails on length and
        // "987654321a" fails on the digit test.
        if (s.mobileNumber.length != 10 || !s.mobileNumber.all { char -> char.isDigit() }) {
            _state.update { it.copy(signupState = OneSpaceUiState.Error("Mobile number must be exactly 10 digits")) }
            viewModelScope.launch {
                sendEvent(UiEvent.ShowSnackbar("Mobile number must be exactly 10 digits"))
            }
            return
        }

        // Length is counted in characters: "abc12" fails and "abc123" passes.
        if (s.password.length < 6) {
            _state.update { it.copy(signupState = OneSpaceUiState.Error("Password must be at least 6 characters")) }
            viewModelScope.launch {
                sendEvent(UiEvent.ShowSnackbar("Password must be at least 6 characters"))
            }
            return
        }

        _state.update { it.copy(signupState = OneSpaceUiState.Loading) }
        viewModelScope.launch {
            // A blank coupon is sent as null rather than as an empty string.
            val request = com.zenlario.app.core.network.SignupSendOtpRequest(
                email = s.email,
                full_name = s.fullName,
                password = s.password,
                mobile_number = s.mobileNumber,
                library_name = s.libraryName,
                coupon_code = s.couponCode.ifBlank { null },
                workspace_type = s.workspaceType,
                google_verified = s.isEmailGoogleVerified
            )

            // Step 1: Send OTP
            val otpResult = authRepository.signupSendOtp(request)
            when (otpResult) {
                is ResultWrapper.Success -> {
                    // With the Google flag set, verification is requested right after the OTP
                    // send, with the literal "GOOGLE_VERIFIED" instead of a user code. Otherwise
                    // Success only means the OTP went out: showOtpDialog opens the dialog, and otp
                    // is cleared so a resend starts with an empty code.
                    if (s.isEmailGoogleVerified) {
                        // Verified by Google, skip manual OTP prompt and verify directly
                        val verifyResult = authRepository.signupVerifyOtp(
                            com.zenlario.app.core.network.SignupVerifyOtpRequest(s.email, "GOOGLE_VERIFIED")
                        )
                        // A Loading result here matches neither branch and leaves signupState as
                        // Loading.
                        if (verifyResult is ResultWrapper.Success) {
                            _state.update { it.copy(signupState = OneSpaceUiState.Success(Unit), showOtpDialog = false) }
                            sendEvent(UiEvent.ShowSnackbar(verifyResult.data.message ?: "Account created successfully!"))
                            // The account now exists, but the user is sent to the login screen to
                            // sign in.
                            sendEvent(UiEvent.Navigate("login"))
                        } else if (verifyResult is ResultWrapper.Error) {
                            val errorMsg = verifyResult.exception.message ?: "Failed to create account"
                            _state.update { it.copy(signupState = OneSpaceUiState.Error(errorMsg)) }
                            sendEvent(UiEvent.ShowSnackbar(errorMsg))
                        }
                    } else {
                        // Standard manual verification, show OTP Dialog
                        _state.update { it.copy(signupState = OneSpaceUiState.Success(Unit), showOtpDialog = true, otp = "") }
                        sendEvent(UiEvent.ShowSnackbar(otpResult.data.message ?: "Verification OTP sent to your email"))
                    }
                }
                is ResultWrapper.Error -> {
                    val errorMsg = otpResult.exception.message ?: "Failed to initiate registration"
                    _state.update { it.copy(signupState = OneSpaceUiState.Error(errorMsg)) }
                    sendEvent(UiEvent.ShowSnackbar(errorMsg))
                }
                ResultWrapper.Loading -> {
                    _state.update { it.copy(signupState = OneSpaceUiState.Loading) }
                }
            }
        }
    }

    /**
     * Verification uses otpState rather than signupState. A blank code sets an error with no
     * snackbar and no request. The email comes from the current state, not from the snapshot taken
     * at signup.
     */
    private fun submitOtpVerification() {
        val s = _state.value
        if (s.otp.isBlank()) {
            _state.update { it.copy(otpState = OneSpaceUiState.Error("Please enter OTP")) }
            return
        }

        _state.update { it.copy(otpState = OneSpaceUiState.Loading) }
        viewModelScope.launch {
            val request = com.zenlario.app.core.network.SignupVerifyOtpRequest(
                email = s.email,
                otp = s.otp
            )

            val verifyResult = authRepository.signupVerifyOtp(request)
            when (verifyResult) {
                is ResultWrapper.Success -> {
                    // Success closes the dialog and then moves to the login screen.
                    _state.update { it.copy(otpState = OneSpaceUiState.Success(Unit), showOtpDialog = false) }
                    sendEvent(UiEvent.ShowSnackbar(verifyResult.data.message ?: "Registration successful! Please log in."))
                    sendEvent(UiEvent.Navigate("login"))
                }
                is ResultWrapper.Error -> {
                    val errorMsg = verifyResult.exception.message ?: "Verification failed"
                    _state.update { it.copy(otpState = OneSpaceUiState.Error(errorMsg)) }
                    sendEvent(UiEvent.ShowSnackbar(errorMsg))
                }
                ResultWrapper.Loading -> {
                    _state.update { it.copy(otpState = OneSpaceUiState.Loading) }
                }
            }
        }
    }
}
