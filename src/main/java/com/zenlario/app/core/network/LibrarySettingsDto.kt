/*
 * Holds a library's settings as one value: name, coordinates and allowed radius, fee, grace
 * period, renewal mode, seats, shifts and workspace layout.
 */
package com.zenlario.app.core.network

data class LibrarySettingsDto(
    val library_name: String,
    val full_name: String? = null,
    val latitude: Double?,
    val longitude: Double?,
    val allowed_radius: Int,
    val monthly_fee: Double,
    val grace_period: Int,
    val student_renewal_mode: String,
    val total_seats: Int,
    val email: String?,
    val gate_qr_token: String? = null,
    val shifts: List<ShiftDto>?,
    val workspace_type: String? = null,
    val beds_per_room: Int? = null,
)
