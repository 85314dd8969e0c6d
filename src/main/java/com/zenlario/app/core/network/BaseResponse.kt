/*
 * Minimal reply carrying a success flag and an optional, nullable message.
 */
package com.zenlario.app.core.network

data class BaseResponse(
    val success: Boolean,
    val message: String?
)
