/*
 * Holds one immutable snapshot of the billing screen, which is replaced through copy whenever an
 * operation starts or ends.
 */
package com.zenlario.app.features.billing.presentation

import com.zenlario.app.core.network.BillingResponse

data class BillingUiState(
    val billingResponse: BillingResponse? = null,
    val isLoading: Boolean = false,
    val errorMessage: String? = null,
    val successMessage: String? = null,
    val checkoutUrl: String? = null
)
