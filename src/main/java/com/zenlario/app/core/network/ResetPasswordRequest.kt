/*
 * Bundles a username, one-time code and new password for resetting.
 */
package com.zenlario.app.core.network

data class ResetPasswordRequest(
    val username: String,
    val otp: String,
    val new_password: String
)
