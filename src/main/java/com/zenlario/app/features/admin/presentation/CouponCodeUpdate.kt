/*
 * Writes each edit of the coupon-code text field straight into the shared state, as a callback.
 */
package com.zenlario.app.features.admin.presentation

import androidx.compose.runtime.MutableState

internal class CouponCodeUpdate(private val couponCode: MutableState<String>) : (String) -> Unit {
    override fun invoke(value: String) { couponCode.value = value }
}
