/*
 * Carries admin dashboard figures: revenue, library and trial-user counts, the conversion rate,
 * and a monthly trend with its month labels.
 */
package com.zenlario.app.core.network

data class AdminDashboardStatsDto(
    val total_revenue: Double,
    val monthly_revenue: Double,
    val active_libraries: Int,
    val trial_users: Int,
    val expired_users: Int,
    val total_libraries: Int,
    val conversion_rate: Double,
    val paid_after_trial: Int,
    val total_trials: Int,
    val monthly_trend: List<Double>,
    val months_labels: List<String>,
    val trial_libraries: Int? = null,
    val fixed_monthly_libraries: Int? = null,
    val custom_pricing_libraries: Int? = null
)
