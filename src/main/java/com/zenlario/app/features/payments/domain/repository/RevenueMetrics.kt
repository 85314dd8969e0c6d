/*
 * Pairs the monthly and lifetime revenue totals returned by one repository call.
 */
package com.zenlario.app.features.payments.domain.repository

data class RevenueMetrics(
    val monthlyRevenue: Double,
    val lifetimeRevenue: Double
)
