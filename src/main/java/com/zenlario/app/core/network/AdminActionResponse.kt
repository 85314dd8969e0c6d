/*
 * Reports whether an admin action succeeded, with an optional message.
 */
package com.zenlario.app.core.network

data class AdminActionResponse(
    val success: Boolean,
    val message: String?
)
