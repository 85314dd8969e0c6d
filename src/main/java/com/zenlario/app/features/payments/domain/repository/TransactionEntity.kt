package com.zenlario.app.features.payments.domain.repository

/**
 * Strictly typed domain representation of a financial transaction.
 */
data class TransactionEntity(
    val id: String,
    val memberName: String,
    val amount: Double,
    val paymentMethod: String,
    val status: String,
    val dateString: String,
    val memberEmail: String = ""
)
