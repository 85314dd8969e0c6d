/*
 * Response shape with a success flag and a message that may be null.
 */
package com.zenlario.app.core.network

data class AuthActionResponse(
    val success: Boolean,
    val message: String?
)
