/*
 * Carries support contact channels, a message, and a flag saying whether support is enabled.
 */
package com.zenlario.app.core.network

data class SupportSettingsDto(
    val support_email: String,
    val support_phone: String,
    val support_whatsapp: String,
    val support_website: String,
    val support_message: String,
    val support_enabled: Boolean
)
