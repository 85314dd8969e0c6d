/*
 * Holds one library's account, seat, fee, revenue, status and plan-expiry data. Every field from
 * pricing_mode through role defaults to null, so callers may omit them; each earlier field except
 * mobile_number has no default and takes a non-null value, so it must always be supplied.
 */
package com.zenlario.app.core.network

data class LibraryDetailDto(
    val id: String,
    val email: String,
    val library_name: String,
    val mobile_number: String?,
    val total_seats: Int,
    val monthly_fee: Double,
    val is_active: Boolean,
    val status: String,
    val revenue: Double,
    val has_paid_before: Boolean,
    val plan_expiry: String,
    val trial_expiry: String,
    val plan_days_left: Int,
    val pricing_mode: String? = null,
    val monthly_fixed_price: Double? = null,
    val monthly_fixed_student_limit: Int? = null,
    val custom_pricing_reason: String? = null,
    val active_students: Int? = null,
    val current_bill: Double? = null,
    val last_paid_amount: Double? = null,
    val last_paid_date: String? = null,
    val subscription_start_date: String? = null,
    val last_renewal_date: String? = null,
    val role: String? = null
)
