/*
 * Reads the dialog's shared states at the moment of submit, builds a payment map from them and
 * passes it to onSubmit.
 */
package com.zenlario.app.features.dashboard

import androidx.compose.runtime.MutableState

internal class GymMarkPaidSubmitAction(
    private val onSubmit: (Map<String, Any>) -> Unit,
    private val amount: MutableState<String>,
    private val paymentMode: MutableState<String>,
    private val selectedPlanId: MutableState<String>,
    private val notes: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        // An amount that does not parse as a Double, such as "" or "12a", ends the call without
        // invoking onSubmit.
        val amt = amount.value.toDoubleOrNull() ?: return
        val map = mutableMapOf<String, Any>(
            "amount" to amt,
            "payment_mode" to paymentMode.value
        )
        // Optional keys are left out entirely when their value is empty or blank, rather than sent
        // as empty strings.
        if (selectedPlanId.value.isNotEmpty()) map["membership_plan_id"] = selectedPlanId.value
        if (notes.value.isNotBlank()) map["notes"] = notes.value
        onSubmit(map)
    }
}
