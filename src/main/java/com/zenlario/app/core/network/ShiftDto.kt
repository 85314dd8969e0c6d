/*
 * One shift with its times as strings, its fee, an optional capacity and a status.
 */
package com.zenlario.app.core.network

data class ShiftDto(
    val shift_id: String,
    val name: String,
    val start_time: String,
    val end_time: String,
    val monthly_fee: Double,
    val capacity_limit: Int?,
    val status: String,
)
