/*
 * Result of applying a coupon: a success flag and an optional server message.
 */
package com.zenlario.app.core.network

data class ApplyCouponResponse(
    val success: Boolean,
    val message: String?
)
