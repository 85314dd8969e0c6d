/*
 * Carries one attendance record as preformatted strings, kept in StudentDetailsUiModel's
 * attendance list.
 */
package com.zenlario.app.features.attendance.presentation

data class StudentAttendanceHistoryUiModel(
    val date: String,
    val entryTime: String,
    val exitTime: String,
    val duration: String,
    val status: String
)
