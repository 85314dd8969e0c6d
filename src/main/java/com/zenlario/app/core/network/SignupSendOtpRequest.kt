/*
 * Signup details sent to request an OTP, where full_name, coupon_code and google_verified are
 * optional and workspace_type defaults to "library".
 */
package com.zenlario.app.core.network

data class SignupSendOtpRequest(
    val email: String,
    val full_name: String? = null,
    val password: String,
    val mobile_number: String,
    val library_name: String,
    val coupon_code: String? = null,
    val workspace_type: String = "library",
    val google_verified: Boolean? = null
)
