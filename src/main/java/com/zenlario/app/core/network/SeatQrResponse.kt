/*
 * Reply carrying the QR token and URL produced for one seat number.
 */
package com.zenlario.app.core.network

data class SeatQrResponse(
    val success: Boolean,
    val seat_number: Int,
    val qr_token: String,
    val qr_url: String
)
