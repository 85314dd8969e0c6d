/*
 * Holds the whole students screen state in one immutable data class, so changes are made by
 * copying it with new values.
 */
package com.zenlario.app.features.students.presentation

import com.zenlario.app.core.architecture.OneSpaceUiState
import com.zenlario.app.features.students.data.mapper.StudentUiModel

/**
 * Defaults give the first state: empty search, every filter "All", list Loading, addStudentState
 * Success(Unit) and allStudents empty.
 */
data class StudentsUiState(
    val searchQuery: String = "",
    val selectedFilter: String = "All",
    val paymentFilter: String = "All",
    val shiftFilter: String = "All",
    val studentsState: OneSpaceUiState<List<StudentUiModel>> = OneSpaceUiState.Loading,
    val addStudentState: OneSpaceUiState<Unit> = OneSpaceUiState.Success(Unit),
    val allStudents: List<StudentUiModel> = emptyList()
)
