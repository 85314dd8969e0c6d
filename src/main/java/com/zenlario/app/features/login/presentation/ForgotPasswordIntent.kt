/*
 * Forgot-password screen actions: the edit intents carry the new text, and the two submit objects
 * carry none and act on stored state.
 */
package com.zenlario.app.features.login.presentation

sealed interface ForgotPasswordIntent {
    data class UsernameChanged(val username: String) : ForgotPasswordIntent
    data class OtpChanged(val otp: String) : ForgotPasswordIntent
    data class NewPasswordChanged(val password: String) : ForgotPasswordIntent
    object SubmitRequestOtp : ForgotPasswordIntent
    object SubmitResetPassword : ForgotPasswordIntent
}
