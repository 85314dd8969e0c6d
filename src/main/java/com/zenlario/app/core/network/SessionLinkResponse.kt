/*
 * Holds a success flag and a url that may be null.
 */
package com.zenlario.app.core.network

data class SessionLinkResponse(
    val success: Boolean,
    val url: String?,
)
