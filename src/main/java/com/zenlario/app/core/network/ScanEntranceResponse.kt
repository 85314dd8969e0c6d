/*
 * Scan result: success and message are always set, while the check-in details default to null.
 */
package com.zenlario.app.core.network

data class ScanEntranceResponse(
    val success: Boolean,
    val message: String,
    val is_checkin: Boolean? = null,
    val student_name: String? = null,
    val seat_number: String? = null,
    val shift_name: String? = null,
    val time: String? = null
)
