/*
 * Request body carrying one credential string for a Google sign-in.
 */
package com.zenlario.app.core.network

data class GoogleLoginRequest(
    val credential: String
)
