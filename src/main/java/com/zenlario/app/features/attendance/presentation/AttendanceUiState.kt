/*
 * Gathers the attendance screen's state: day and filter choices, headcounts, a paged log list with
 * load-more flags, and one student's detail modal.
 */
package com.zenlario.app.features.attendance.presentation

import com.zenlario.app.core.architecture.OneSpaceUiState
import java.util.Calendar

/**
 * The default selectedDay is read from Calendar each time an instance is built without it, giving
 * that moment's day of month.
 */
data class AttendanceUiState(
    val selectedDay: Int = Calendar.getInstance().get(Calendar.DAY_OF_MONTH),
    val selectedDayOffset: Int = 0,
    val filterType: String = "today",
    val shiftFilter: String = "all",
    val searchQuery: String = "",
    
    val totalRegistered: Int = 0,
    val presentCount: Int = 0,
    val absentCount: Int = 0,
    
    val logsState: OneSpaceUiState<List<AttendanceLogUiModel>> = OneSpaceUiState.Loading,
    val page: Int = 1,
    val hasMore: Boolean = true,
    val isLoadingMore: Boolean = false,
    
    val selectedStudentId: String? = null,
    val isDetailModalOpen: Boolean = false,
    val detailModalFilter: String = "30days",
    val studentDetailsState: OneSpaceUiState<StudentDetailsUiModel> = OneSpaceUiState.Loading
)
