/*
 * Holds the attendance screen's state in one StateFlow and changes it in response to user intents.
 * Filter, shift, search and day intents each store the new value and reload the log list from page
 * 1. Next-page requests append further pages of 20 rows. Tapping a student opens a detail modal
 * whose history is loaded separately. The logsJob and detailJob fields each keep only the newest
 * request of their kind running, so late results from an older query cannot overwrite newer ones.
 */
package com.zenlario.app.features.attendance.presentation

import androidx.lifecycle.viewModelScope
import com.zenlario.app.core.architecture.BaseViewModel
import com.zenlario.app.core.architecture.OneSpaceUiState
import com.zenlario.app.core.architecture.ResultWrapper
import com.zenlario.app.features.attendance.domain.repository.AttendanceRepository
import com.zenlario.app.features.students.domain.repository.StudentsRepository
import com.zenlario.app.features.attendance.domain.usecase.GetAttendanceLogsUseCase
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class AttendanceViewModel(
    private val getAttendanceLogsUseCase: GetAttendanceLogsUseCase,
    private val attendanceRepository: AttendanceRepository,
    private val studentsRepository: StudentsRepository
) : BaseViewModel() {

    /**
     * Every write goes through update, which applies the change atomically to the current value,
     * so coroutines and intent handlers can each change their own fields without losing the
     * others' changes.
     */
    private val _state = MutableStateFlow(AttendanceUiState())
    val state: StateFlow<AttendanceUiState> = _state.asStateFlow()

    /**
     * This is the in-flight log query. LoadNextPage also checks it so that a page load cannot
     * start while a reload is running.
     */
    private var logsJob: Job? = null
    private var detailJob: Job? = null

    /**
     * The first page is requested as soon as the ViewModel is built, using the default filters in
     * AttendanceUiState.
     */
    init {
        fetchLogs(reset = true)
    }

    fun onIntent(intent: AttendanceIntent) {
        when (intent) {
            is AttendanceIntent.SelectDay -> {
                // Only offsets 0 and 1 map to their own filter. Any other offset, such as 2 or -1,
                // falls back to "today", although the day and offset are still stored as given.
                val resolvedFilter = when (intent.dayOffset) {
                    0 -> "today"
                    1 -> "yesterday"
                    else -> "today"
                }
                _state.update {
                    it.copy(
                        selectedDay = intent.day,
                        selectedDayOffset = intent.dayOffset,
                        filterType = resolvedFilter
                    )
                }
                fetchLogs(reset = true)
            }

            is AttendanceIntent.ChangeFilter -> {
                _state.update { it.copy(filterType = intent.filterType) }
                fetchLogs(reset = true)
            }

            is AttendanceIntent.ChangeShift -> {
                _state.update { it.copy(shiftFilter = intent.shiftFilter) }
                fetchLogs(reset = true)
            }

            is AttendanceIntent.SearchQueryChanged -> {
                _state.update { it.copy(searchQuery = intent.query) }
                fetchLogs(reset = true)
            }

            is AttendanceIntent.ClickStudent -> {
                // The modal filter is reset to "30days" and the details are set to Loading before
                // the fetch starts, so the modal never shows the previously selected student's
                // history.
                _state.update { it.copy(
                    selectedStudentId = intent.studentId,
                    isDetailModalOpen = true,
                    detailModalFilter = "30days",
                    studentDetailsState = OneSpaceUiState.Loading
                ) }
                fetchStudentDetail(intent.studentId, "30days")
            }
            
            is AttendanceIntent.ChangeDetailFilter -> {
                // A detail filter change is ignored while no student is selected, for example
                // after the modal has been closed.
                val studentId = _state.value.selectedStudentId ?: return
                _state.update { it.copy(detailModalFilter = intent.filter) }
                fetchStudentDetail(studentId, intent.filter)
            }

            AttendanceIntent.CloseDetailModal -> {
                _state.update { it.copy(selectedStudentId = null, isDetailModalOpen = false) }
            }

            AttendanceIntent.RefreshLogs -> {
                fetchLogs(reset = true)
            }

            AttendanceIntent.LoadNextPage -> {
                // Only one load at a time, and only after the first page has succeeded, so
                // repeated scroll triggers cannot fetch the same page twice, nor cancel a reload.
                if (!_state.value.isLoadingMore && logsJob?.isActive != true && _state.value.hasMore && _state.value.logsState is OneSpaceUiState.Success) {
                    loadNextPage()
                }
            }
        }
    }

    /**
     * With reset true, the query always uses page 1. With reset false, it uses the page that
     * loadNextPage has just incremented.
     */
    private fun fetchLogs(reset: Boolean = true) {
        if (reset) {
            // A full Loading state is shown only when no list is on screen yet. A refresh over an
            // existing Success keeps the old rows visible until the new ones arrive.
            if (_state.value.logsState !is OneSpaceUiState.Success) {
                _state.update { it.copy(logsState = OneSpaceUiState.Loading) }
            }
            _state.update { it.copy(page = 1, hasMore = true, isLoadingMore = false) }
        }

        // The filters and page are read once, after the reset, so the request uses these values
        // even if the state changes while it is running.
        val currentState = _state.value
        val page = currentState.page
        val limit = 20

        logsJob?.cancel()
        logsJob = viewModelScope.launch {
            val result = attendanceRepository.queryLogs(
                filter = currentState.filterType,
                shift = currentState.shiftFilter,
                search = currentState.searchQuery,
                page = page,
                limit = limit
            )

            if (result is ResultWrapper.Success) {
                val uiItems = result.data.logs.map { item ->
                    AttendanceLogUiModel(
                        id = item.id,
                        studentName = item.studentName,
                        studentId = item.studentId,
                        // Prefix bare seat numbers with "Seat"
                        seatNumber = if (item.seatNumber.contains("Seat")) item.seatNumber else "Seat ${item.seatNumber}",
                        entryTime = item.entryTime,
                        exitTime = item.exitTime,
                        duration = item.duration,
                        status = item.status,
                        date = item.date,
                        shiftName = item.shiftName
                    )
                }

                _state.update { current ->
                    val newItems = if (reset) {
                        uiItems
                    } else {
                        val existing = (current.logsState as? OneSpaceUiState.Success)?.data ?: emptyList()
                        existing + uiItems
                    }

                    current.copy(
                        totalRegistered = result.data.totalRegistered,
                        presentCount = result.data.presentCount,
                        absentCount = result.data.absentCount,
                        logsState = if (newItems.isEmpty()) {
                            OneSpaceUiState.Empty
                        } else {
                            OneSpaceUiState.Success(newItems)
                        },
                        isLoadingMore = false,
                        hasMore = uiItems.size >= limit
                    )
                }
            } else if (result is ResultWrapper.Error) {
                // An error replaces the screen only on a reset that has no list to show. Otherwise
                // the existing rows stay visible.
                if (reset && _state.value.logsState !is OneSpaceUiState.Success) {
                    _state.update { it.copy(
                        logsState = OneSpaceUiState.Error(result.exception.message ?: "Failed to load logs")
                    ) }
                } else {
                    // After a failed next page, the page number is stepped back so the next
                    // LoadNextPage retries the same page. For example, a failure on page 3 resets
                    // it to 2, and the retry asks for 3 again.
                    _state.update { it.copy(isLoadingMore = false, page = if (reset) it.page else it.page - 1) }
                }
            } else if (result == ResultWrapper.Loading) {
                if (reset && _state.value.logsState !is OneSpaceUiState.Success) {
                    _state.update { it.copy(logsState = OneSpaceUiState.Loading) }
                }
            }
        }
    }

    private fun loadNextPage() {
        // The page is incremented before the fetch so that fetchLogs reads the new page from
        // state. isLoadingMore blocks further LoadNextPage intents until the result is handled.
        _state.update { it.copy(page = it.page + 1, isLoadingMore = true) }
        fetchLogs(reset = false)
    }

    private fun fetchStudentDetail(studentId: String, filter: String = "30days") {
        detailJob?.cancel()
        detailJob = viewModelScope.launch {
            _state.update { it.copy(studentDetailsState = OneSpaceUiState.Loading) }
            when (val result = studentsRepository.getStudentAttendanceHistory(studentId, filter)) {
                is ResultWrapper.Success -> {
                    val history = result.data.attendance
                    val uiHistory = history.map { item ->
                        StudentAttendanceHistoryUiModel(
                            date = item.date,
                            entryTime = item.check_in,
                            exitTime = item.check_out,
                            duration = if (item.duration.isNotBlank() && item.duration != "--") {
                                item.duration
                            } else {
                                if (item.duration_minutes > 0) {
                                    val hours = item.duration_minutes / 60
                                    val mins = item.duration_minutes % 60
                                    if (hours > 0 && mins > 0) "${hours}h ${mins}m"
                                    else if (hours > 0) "${hours}h"
                                    else "${mins}m"
                                } else {
                                    "--"
                                }
                            },
                            status = item.status
                        )
                    }

                    // The history rows carry no name, so it is taken from the log row that was tapped.
                    val studentName = (_state.value.logsState as? OneSpaceUiState.Success)?.data
                        ?.firstOrNull { it.studentId == studentId }?.studentName ?: ""
                    
                    // If the tapped student is no longer in the loaded list, studentName is an
                    // empty string.
                    val details = StudentDetailsUiModel(
                        studentId = studentId,
                        studentName = studentName,
                        attendance = uiHistory
                    )

                    _state.update { it.copy(studentDetailsState = OneSpaceUiState.Success(details)) }
                }
                is ResultWrapper.Error -> {
                    _state.update {
                        it.copy(
                            studentDetailsState = OneSpaceUiState.Error(
                                result.exception.message ?: "Failed to load history"
                            )
                        )
                    }
                }
                ResultWrapper.Loading -> {
                    _state.update { it.copy(studentDetailsState = OneSpaceUiState.Loading) }
                }
            }
        }
    }
}
