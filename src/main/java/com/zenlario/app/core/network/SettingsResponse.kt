/*
 * Pairs a success flag with nullable settings and support sections.
 */
package com.zenlario.app.core.network

data class SettingsResponse(
    val success: Boolean,
    val settings: LibrarySettingsDto?,
    val support: SupportSettingsDto?,
)
