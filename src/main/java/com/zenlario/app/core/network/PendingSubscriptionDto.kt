/*
 * Holds a pending subscription's plan, amount, duration and optional order id.
 */
package com.zenlario.app.core.network

data class PendingSubscriptionDto(
    val plan: String,
    val amount: Double,
    val days: Int,
    val months: Int,
    val order_id: String?
)
