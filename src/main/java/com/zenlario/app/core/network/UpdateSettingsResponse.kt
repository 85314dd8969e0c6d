/*
 * Result of a settings update: a success flag and an optional message.
 */
package com.zenlario.app.core.network

data class UpdateSettingsResponse(
    val success: Boolean,
    val message: String?
)
