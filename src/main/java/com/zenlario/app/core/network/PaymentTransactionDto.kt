package com.zenlario.app.core.network

// ── Payments & Revenue DTOs ──────────────────────────────────────────────────

data class PaymentTransactionDto(
    val id: String,
    val student_name: String,
    val student_email: String?,
    val amount: Double,
    val date: String,
    val time: String,
    val payment_type: String,
    val status: String = "Paid"
)
