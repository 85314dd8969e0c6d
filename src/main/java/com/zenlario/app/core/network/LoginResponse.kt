/*
 * Carries a login reply: a success flag plus nullable token, message and user.
 */
package com.zenlario.app.core.network

data class LoginResponse(
    val success: Boolean,
    val token: String?,
    val message: String?,
    val user: UserDto?
)
