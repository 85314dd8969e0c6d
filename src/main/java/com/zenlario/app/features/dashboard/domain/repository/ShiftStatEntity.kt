/*
 * Holds one shift's name, id, seats occupied against capacity, and monthly fee.
 */
package com.zenlario.app.features.dashboard.domain.repository

data class ShiftStatEntity(
    val name: String,
    val shiftId: String,
    val occupied: Int,
    val capacity: Int,
    val monthlyFee: Double
)
