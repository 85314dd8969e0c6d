/*
 * Wraps a support reply; support and message may each be null.
 */
package com.zenlario.app.core.network

data class SupportResponseDto(
    val success: Boolean,
    val support: GlobalSupportDto?,
    val message: String?
)
