package com.zenlario.app.features.payments.presentation

/**
 * Contract for interactions with the payments ledger.
 */
sealed interface PaymentsIntent {
    object LoadTransactions : PaymentsIntent
    /**
     * Filter is a free-form String; the UI state defaults it to "All".
     */
    data class ChangeFilter(val filter: String) : PaymentsIntent
}
