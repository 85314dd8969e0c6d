/*
 * Holds one trainer's contact details, specialization and number of assigned members.
 */
package com.zenlario.app.features.dashboard

data class GymTrainer(
    val id: String,
    val name: String,
    val phone: String,
    val specialization: String,
    val assignedMembers: Int,
)
