package com.zenlario.app.core.network

data class UnregisterPushTokenRequest(
    val token: String
)
