/*
 * Immutable forgot-password screen state. Both operation states start as Success(Unit) rather than
 * as a loading or error value, and showResetFields starts false.
 */
package com.zenlario.app.features.login.presentation

import com.zenlario.app.core.architecture.OneSpaceUiState

data class ForgotPasswordUiState(
    val username: String = "",
    val otp: String = "",
    val newPassword: String = "",
    val showResetFields: Boolean = false,
    val requestState: OneSpaceUiState<Unit> = OneSpaceUiState.Success(Unit),
    val resetState: OneSpaceUiState<Unit> = OneSpaceUiState.Success(Unit)
)
