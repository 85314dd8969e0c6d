/*
 * One billing log row; all six fields are declared non-null.
 */
package com.zenlario.app.core.network

data class AdminBillingLogDto(
    val date: String,
    val amount: Double,
    val status: String,
    val payment_id: String,
    val order_id: String,
    val plan_days: Int
)
