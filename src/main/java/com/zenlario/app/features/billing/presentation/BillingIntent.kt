/*
 * Lists the actions the billing screen sends to its view model: three start work and two reset
 * fields.
 */
package com.zenlario.app.features.billing.presentation

sealed interface BillingIntent {
    object LoadBillingDetails : BillingIntent
    data class ApplyCoupon(val code: String) : BillingIntent
    object GenerateCheckoutSession : BillingIntent
    object ClearMessages : BillingIntent
    object ClearCheckoutUrl : BillingIntent
}
