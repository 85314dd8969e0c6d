/*
 * One plan offered for purchase: price, savings, length in months and days, feature lines and a
 * recommended flag.
 */
package com.zenlario.app.core.network

data class AvailablePlanDto(
    val id: String,
    val name: String,
    val duration: String,
    val months: Int,
    val days: Int,
    val price: Double,
    val savings: Double,
    val features: List<String>,
    val is_recommended: Boolean
)
