/*
 * A shift's id and name, with start and end times as strings.
 */
package com.zenlario.app.core.network

data class OtherShiftDto(
    val shift_id: String,
    val name: String,
    val start_time: String,
    val end_time: String
)
