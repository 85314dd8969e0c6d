/*
 * Pairs the signup email with the OTP code to verify it.
 */
package com.zenlario.app.core.network

data class SignupVerifyOtpRequest(
    val email: String,
    val otp: String
)
