package com.zenlario.app.features.studentdetails.presentation

import com.zenlario.app.core.architecture.OneSpaceUiState
import com.zenlario.app.core.network.ShiftDto
import com.zenlario.app.core.network.StudentAttendanceItemDto
import com.zenlario.app.features.students.data.mapper.StudentUiModel

/**
 * Holds the state of the Student Details screen.
 */
data class StudentDetailsUiState(
    val detailsState: OneSpaceUiState<StudentUiModel> = OneSpaceUiState.Loading,
    val attendanceHistory: List<StudentAttendanceItemDto> = emptyList(),
    val availableShifts: List<ShiftDto> = emptyList(),
    val attendanceFilter: String = "month",
    val showAllAttendance: Boolean = false
)
