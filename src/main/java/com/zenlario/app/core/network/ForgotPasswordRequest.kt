package com.zenlario.app.core.network

/**
 * username is the same key ResetPasswordRequest sends with the OTP.
 */
data class ForgotPasswordRequest(
    val username: String
)
