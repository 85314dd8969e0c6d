/*
 * Per-shift occupied count against capacity, with a percentage supplied alongside.
 */
package com.zenlario.app.core.network

data class ShiftReportStatDto(
    val name: String,
    val shift_id: String,
    val occupied: Int,
    val capacity: Int,
    val percentage: Double,
)
