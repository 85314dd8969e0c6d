package com.zenlario.app.features.dashboard

/**
 * Duration is counted in whole days, and price is a Double, so amounts may round.
 */
data class GymPlan(val id: String, val name: String, val durationDays: Int, val price: Double, val description: String)

/** A price as listed and typed: a whole amount without decimals, any other with its fraction. */
internal fun priceText(price: Double): String = if (price % 1.0 == 0.0) price.toInt().toString() else price.toString()
