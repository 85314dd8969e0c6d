package com.zenlario.app.core.network

/**
 * email may hold a phone number; the server accepts either as the login name.
 */
data class LoginRequest(
    val email: String,
    val password: String
)
