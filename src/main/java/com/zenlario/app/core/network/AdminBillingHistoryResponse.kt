/*
 * Billing history reply; both the history list and library_name are nullable and may be absent.
 */
package com.zenlario.app.core.network

data class AdminBillingHistoryResponse(
    val success: Boolean,
    val history: List<AdminBillingLogDto>?,
    val library_name: String?
)
