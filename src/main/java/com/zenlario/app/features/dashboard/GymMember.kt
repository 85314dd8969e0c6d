/*
 * Holds one member's contact details, status, plan with its id, price and expiry, and assigned
 * trainer.
 */
package com.zenlario.app.features.dashboard

data class GymMember(
    val id: String, val name: String, val phone: String, val email: String, val status: String,
    val membershipPlan: String, val membershipPlanId: String, val expiryDate: String,
    val trainerName: String, val trainerId: String, val planPrice: Double
)
