/*
 * A page of payments with total and monthly revenue figures and paging counts.
 */
package com.zenlario.app.core.network

data class PaymentsHistoryResponse(
    val success: Boolean,
    val payments: List<PaymentTransactionDto>?,
    val total_revenue: Double,
    val monthly_revenue: Double,
    val page: Int,
    val limit: Int,
    val total: Int,
    val pages: Int
)
