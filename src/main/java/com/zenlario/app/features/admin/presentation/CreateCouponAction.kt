/*
 * Reads the three coupon form states when invoked and passes them to one createCoupon call, doing
 * nothing while the code is empty.
 */
package com.zenlario.app.features.admin.presentation

import androidx.compose.runtime.MutableState

internal class CreateCouponAction(
    private val viewModel: SuperAdminViewModel,
    private val couponCode: MutableState<String>,
    private val couponTrialDays: MutableState<String>,
    private val couponMaxUses: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        if (couponCode.value.isNotEmpty()) {
            // Unparseable trial days / max uses fall back to 30 and 100
            viewModel.createCoupon(
                couponCode.value,
                couponTrialDays.value.toIntOrNull() ?: 30,
                couponMaxUses.value.toIntOrNull() ?: 100
            )
            // Clearing the code means another tap does nothing until a new code is typed; trial
            // days and max uses keep their text.
            couponCode.value = ""
        }
    }
}
