/*
 * User data where role, mobile number and workspace fields may be null, but seats and fee are
 * required.
 */
package com.zenlario.app.core.network

data class UserDto(
    val email: String,
    val role: String?,
    val library_name: String,
    val workspace_name: String? = null,
    val workspace_type: String? = null,
    val workspace_id: String? = null,
    val mobile_number: String?,
    val total_seats: Int,
    val monthly_fee: Double
)
