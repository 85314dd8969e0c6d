/*
 * Holds the signup form's entered values plus flags and request states; every text field defaults
 * to empty, workspace type defaults to "library", and both request states start as Success(Unit).
 */
package com.zenlario.app.features.login.presentation

import com.zenlario.app.core.architecture.OneSpaceUiState

data class SignupUiState(
    val fullName: String = "",
    val libraryName: String = "",
    val email: String = "",
    val mobileNumber: String = "",
    val password: String = "",
    val couponCode: String = "",
    val otp: String = "",
    val workspaceType: String = "library",
    val isEmailGoogleVerified: Boolean = false,
    val showOtpDialog: Boolean = false,
    val signupState: OneSpaceUiState<Unit> = OneSpaceUiState.Success(Unit),
    val otpState: OneSpaceUiState<Unit> = OneSpaceUiState.Success(Unit)
)
