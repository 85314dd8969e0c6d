package com.zenlario.app.core.network

// ── Student Pay API Request ──────────────────────────────────────────

data class StudentPayRequest(
    val renewal_mode: String = "continue",
    val remember_choice: Boolean = false
)
