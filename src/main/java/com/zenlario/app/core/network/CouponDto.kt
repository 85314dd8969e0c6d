/*
 * Describes one coupon; every field except created_at is non-null.
 */
package com.zenlario.app.core.network

data class CouponDto(
    val id: String,
    val code: String,
    val trial_days: Int,
    val max_uses: Int,
    val used_count: Int,
    val is_active: Boolean,
    val created_at: String?,
)
