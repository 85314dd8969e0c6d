/*
 * Carries one attendance log row as plain data.
 */
package com.zenlario.app.features.attendance.domain.repository

/**
 * Every field, times and duration included, is a String, so nothing here parses them.
 */
data class AttendanceLogEntity(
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
