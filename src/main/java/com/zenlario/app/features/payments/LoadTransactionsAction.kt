/*
 * Adapts a view model to the () -> Unit type so that invoking it requests loading transactions.
 */
package com.zenlario.app.features.payments

import com.zenlario.app.features.payments.presentation.PaymentsIntent
import com.zenlario.app.features.payments.presentation.PaymentsViewModel

private class LoadTransactionsAction(
    private val viewModel: PaymentsViewModel
) : () -> Unit {
    /**
     * Repeated calls send the intent again.
     */
    override fun invoke(): Unit = viewModel.onIntent(PaymentsIntent.LoadTransactions)
}
