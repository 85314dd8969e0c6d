/*
 * Stores each edited max-uses text in shared state unparsed; CreateCouponAction parses it later.
 */
package com.zenlario.app.features.admin.presentation

import androidx.compose.runtime.MutableState

internal class CouponMaxUsesUpdate(private val couponMaxUses: MutableState<String>) : (String) -> Unit {
    override fun invoke(value: String) { couponMaxUses.value = value }
}
