package com.zenlario.app.features.dashboard

/**
 * Duration is counted in whole days, and price is a Double, so amounts may round.
 */
data class GymPlan(val id: String, val name: String, val durationDays: Int, val price: Double, val description: String)
