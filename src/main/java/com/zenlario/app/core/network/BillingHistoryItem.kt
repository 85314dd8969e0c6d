/*
 * One past payment, with its date, status and method kept as plain unparsed strings.
 */
package com.zenlario.app.core.network

data class BillingHistoryItem(
    val amount: Double,
    val date: String,
    val status: String,
    val method: String
)
