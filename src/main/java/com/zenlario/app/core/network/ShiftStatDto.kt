/*
 * Per-shift occupied count and capacity, plus the shift's monthly fee.
 */
package com.zenlario.app.core.network

data class ShiftStatDto(
    val name: String,
    val shift_id: String,
    val occupied: Int,
    val capacity: Int,
    val monthly_fee: Double,
)
