/*
 * Attendance history list, with total defaulting to 0 and filter to "month".
 */
package com.zenlario.app.core.network

data class StudentAttendanceHistoryResponse(
    val success: Boolean,
    val attendance: List<StudentAttendanceItemDto>,
    val total: Int = 0,
    val filter: String = "month"
)
