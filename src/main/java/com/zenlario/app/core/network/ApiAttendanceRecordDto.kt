/*
 * One attendance log entry; every field, including times, duration and seat number, is a string.
 */
package com.zenlario.app.core.network

data class ApiAttendanceRecordDto(
    val id: String,
    val student_name: String,
    val student_id: String,
    val seat_number: String,
    val entry_time: String,
    val exit_time: String,
    val duration: String,
    val status: String,
    val date: String,
    val shift_name: String
)
