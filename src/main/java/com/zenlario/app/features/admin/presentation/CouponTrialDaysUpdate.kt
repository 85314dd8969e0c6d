/*
 * Keeps the raw trial-days text in shared state; it is parsed only when a coupon is created.
 */
package com.zenlario.app.features.admin.presentation

import androidx.compose.runtime.MutableState

internal class CouponTrialDaysUpdate(private val couponTrialDays: MutableState<String>) : (String) -> Unit {
    override fun invoke(value: String) { couponTrialDays.value = value }
}
