/*
 * Binds a filter value and a view model into a no-argument callback.
 */
package com.zenlario.app.features.payments

import com.zenlario.app.features.payments.presentation.PaymentsIntent
import com.zenlario.app.features.payments.presentation.PaymentsViewModel

private class ChangeFilterAction(
    private val viewModel: PaymentsViewModel,
    private val filter: String
) : () -> Unit {
    /**
     * Each call passes ChangeFilter with the stored filter to onIntent.
     */
    override fun invoke(): Unit =
        viewModel.onIntent(PaymentsIntent.ChangeFilter(filter))
}
