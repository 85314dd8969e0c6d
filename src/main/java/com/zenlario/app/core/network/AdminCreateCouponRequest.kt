/*
 * Request body for creating a coupon from a code, trial days and maximum uses.
 */
package com.zenlario.app.core.network

data class AdminCreateCouponRequest(
    val code: String,
    val trial_days: Int,
    val max_uses: Int
)
