/*
 * Wraps the single QR token string sent when scanning an entrance.
 */
package com.zenlario.app.core.network

data class ScanEntranceRequest(
    val qr_token: String
)
