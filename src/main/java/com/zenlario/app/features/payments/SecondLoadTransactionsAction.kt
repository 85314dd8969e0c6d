/*
 * Wraps a view model as a no-argument callback that requests loading transactions.
 */
package com.zenlario.app.features.payments

import com.zenlario.app.features.payments.presentation.PaymentsIntent
import com.zenlario.app.features.payments.presentation.PaymentsViewModel

private class SecondLoadTransactionsAction(
    private val viewModel: PaymentsViewModel
) : () -> Unit {
    /**
     * Each call sends LoadTransactions again.
     */
    override fun invoke(): Unit = viewModel.onIntent(PaymentsIntent.LoadTransactions)
}
