/*
 * Coupon list reply; coupons is nullable, so callers must handle null apart from an empty list.
 */
package com.zenlario.app.core.network

data class AdminCouponsResponse(
    val success: Boolean,
    val coupons: List<CouponDto>?
)
