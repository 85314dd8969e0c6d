package com.zenlario.app.features.payments.presentation

import com.zenlario.app.core.architecture.OneSpaceUiState
import com.zenlario.app.features.payments.data.mapper.PaymentUiModel

/**
 * Clean UI state representing the monetary and transactional metadata.
 */
data class PaymentsUiState(
    val selectedFilter: String = "All",
    val monthlyRevenue: String = "₹0.00",
    val lifetimeRevenue: String = "₹0.00",
    val transactionsState: OneSpaceUiState<List<PaymentUiModel>> = OneSpaceUiState.Loading
)
