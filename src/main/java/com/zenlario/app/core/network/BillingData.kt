/*
 * Billing state of the account: status, remaining days, amount, expiry, coupon use and payment
 * history. It optionally adds offered plans, the active plan, student counts and a pending
 * subscription.
 */
package com.zenlario.app.core.network

data class BillingData(
    val status: String,
    val days_left: Int,
    val subscription_amount: Double,
    val subscription_days: Int,
    val plan_expiry: String,
    val coupon_used: Boolean,
    val coupon_code: String?,
    val trial_expiry_date: String?,
    val history: List<BillingHistoryItem>,
    val available_plans: List<AvailablePlanDto>? = null,
    val active_plan: String? = null,
    val active_students: Int? = null,
    val monthly_fixed_student_limit: Int? = null,
    val pending_subscription: PendingSubscriptionDto? = null
)
