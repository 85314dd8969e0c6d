/*
 * Carries one user's email, role, library name, id and a nullable mobile number.
 */
package com.zenlario.app.core.network

data class ImpersonateUserDto(
    val email: String,
    val role: String,
    val library_name: String,
    val mobile_number: String?,
    val id: String
)
