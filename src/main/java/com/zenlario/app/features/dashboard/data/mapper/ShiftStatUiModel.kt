/*
 * Groups one shift's seat occupancy, capacity, monthly fee and percentage values.
 */
package com.zenlario.app.features.dashboard.data.mapper

data class ShiftStatUiModel(
    val name: String,
    val shiftId: String,
    val occupied: Int,
    val capacity: Int,
    val monthlyFee: Double,
    val percentage: Float
)
