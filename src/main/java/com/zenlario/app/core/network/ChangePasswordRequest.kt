/*
 * Pairs the current password with the new password, both non-null.
 */
package com.zenlario.app.core.network

data class ChangePasswordRequest(
    val current_password: String,
    val new_password: String,
)
