/*
 * Bundles a student's id and name with that student's attendance history records.
 */
package com.zenlario.app.features.attendance.presentation

data class StudentDetailsUiModel(
    val studentId: String,
    val studentName: String,
    val attendance: List<StudentAttendanceHistoryUiModel>
)
