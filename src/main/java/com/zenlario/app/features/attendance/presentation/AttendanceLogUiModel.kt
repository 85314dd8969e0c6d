/*
 * Holds one attendance record with every field, including times, duration and status, kept as
 * display strings.
 */
package com.zenlario.app.features.attendance.presentation

data class AttendanceLogUiModel(
    val id: String,
    val studentName: String,
    val studentId: String,
    val seatNumber: String,
    val entryTime: String,
    val exitTime: String,
    val duration: String,
    val status: String,
    val date: String,
    val shiftName: String
)
