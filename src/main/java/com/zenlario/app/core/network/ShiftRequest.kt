/*
 * Body sent by both createShift and editShift, where capacity_limit may be null.
 */
package com.zenlario.app.core.network

data class ShiftRequest(
    val name: String,
    val start_time: String,
    val end_time: String,
    val capacity_limit: Int?,
    val monthly_fee: Double,
)
