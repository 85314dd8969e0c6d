package com.zenlario.app.core.network

data class AdminToggleCouponRequest(
    val code: String
)
