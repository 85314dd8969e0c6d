/*
 * Support contact details, a message and an enabled flag; only the website may be null.
 */
package com.zenlario.app.core.network

data class GlobalSupportDto(
    val support_email: String,
    val support_phone: String,
    val support_whatsapp: String,
    val support_website: String?,
    val support_message: String,
    val support_enabled: Boolean
)
