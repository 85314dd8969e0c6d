/*
 * Holds a pricing setup: a price, discount and enabled flag for each of four billing periods, plus
 * trial days, a default plan and a monthly student limit.
 */
package com.zenlario.app.core.network

data class SaasPricingDto(
    val monthly_price: Double,
    val quarterly_price: Double,
    val half_yearly_price: Double,
    val yearly_price: Double,
    val monthly_discount: Double,
    val quarterly_discount: Double,
    val half_yearly_discount: Double,
    val yearly_discount: Double,
    val monthly_enabled: Boolean,
    val quarterly_enabled: Boolean,
    val half_yearly_enabled: Boolean,
    val yearly_enabled: Boolean,
    val trial_days: Int,
    val default_plan: String,
    val monthly_fixed_student_limit: Int
)
