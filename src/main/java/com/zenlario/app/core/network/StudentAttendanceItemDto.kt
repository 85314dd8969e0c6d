/*
 * One attendance record in which only date, check_in and check_out must be given, while status
 * defaults to "present" and duration_minutes to 0.
 */
package com.zenlario.app.core.network

data class StudentAttendanceItemDto(
    val id: String = "",
    val student_id: String = "",
    val student_name: String = "",
    val seat_number: String = "",
    val date: String,
    val check_in: String,
    val check_out: String,
    val status: String = "present",
    val duration: String = "",
    val duration_minutes: Int = 0
)
