package com.zenlario.app.core.network

data class ApplyCouponRequest(
    val code: String
)
