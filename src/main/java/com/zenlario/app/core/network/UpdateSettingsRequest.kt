/*
 * Every field is nullable and defaults to null, so a caller can fill in only some settings.
 */
package com.zenlario.app.core.network

data class UpdateSettingsRequest(
    val monthly_fee: Double? = null,
    val latitude: Double? = null,
    val longitude: Double? = null,
    val allowed_radius: Int? = null,
    val total_seats: Int? = null,
    val grace_period: Int? = null,
    val student_renewal_mode: String? = null
)
