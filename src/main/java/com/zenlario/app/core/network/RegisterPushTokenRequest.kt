/*
 * Carries a push token to register, and device_id is null unless given.
 */
package com.zenlario.app.core.network

data class RegisterPushTokenRequest(
    val token: String,
    val device_id: String? = null
)
