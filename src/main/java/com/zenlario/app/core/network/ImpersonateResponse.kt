package com.zenlario.app.core.network

// ─── Models ───────────────────────────────────────────────────────────────────

data class ImpersonateResponse(
    val success: Boolean,
    val token: String?,
    val user: ImpersonateUserDto?,
    val message: String?
)
