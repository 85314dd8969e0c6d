/*
 * Wraps a success flag with billing data that may be null.
 */
package com.zenlario.app.core.network

data class BillingResponse(
    val success: Boolean,
    val billing: BillingData?
)
