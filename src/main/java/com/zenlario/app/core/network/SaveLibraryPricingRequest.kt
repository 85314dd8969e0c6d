/*
 * Sets a user's pricing mode; the fixed price, limit and reason may be null.
 */
package com.zenlario.app.core.network

data class SaveLibraryPricingRequest(
    val user_id: String,
    val pricing_mode: String,
    val monthly_fixed_price: Double?,
    val monthly_fixed_student_limit: Int?,
    val reason: String?
)
