/*
 * Mirrors the student table from `StudentDao` into an in-memory list, narrows it by search text
 * and a status filter, and publishes both the full and narrowed lists through `state`. A network
 * sync runs at start-up and after some actions, but it never writes `allStudents` itself; new rows
 * reach the screen only when the DAO flow emits again. Delete and block toggles first edit
 * `allStudents` locally, then call the repository, and start a fresh sync if the call fails.
 * Check-in and check-out show their success snackbar before the repository answers. Every change
 * to the list or to the query or filter ends in `applyFilterAndSearch`.
 */
package com.zenlario.app.features.students.presentation

import androidx.lifecycle.viewModelScope
import com.zenlario.app.core.architecture.BaseViewModel
import com.zenlario.app.core.architecture.OneSpaceUiState
import com.zenlario.app.core.architecture.ResultWrapper
import com.zenlario.app.core.architecture.UiEvent
import com.zenlario.app.core.database.StudentDao
import com.zenlario.app.features.students.data.mapper.StudentMapper
import com.zenlario.app.features.students.domain.repository.StudentEntity
import com.zenlario.app.features.students.domain.repository.StudentsRepository
import com.zenlario.app.features.students.domain.usecase.GetStudentsListUseCase
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Observes the local student database and syncs it with the server in the background.
 */
class StudentsViewModel(
    private val getStudentsListUseCase: GetStudentsListUseCase,
    private val studentsRepository: StudentsRepository,
    private val studentDao: StudentDao
) : BaseViewModel() {

    /**
     * Holds the search query, the selected filter, the filtered `studentsState` and the unfiltered
     * `allStudents` UI list.
     */
    private val _state = MutableStateFlow(StudentsUiState())
    val state: StateFlow<StudentsUiState> = _state.asStateFlow()

    /**
     * Every filter pass reads from this list. The DAO collector replaces it on each emission, so
     * local edits made by delete or toggle last only until the next emission.
     */
    internal var allStudents: List<StudentEntity> = emptyList()
    /**
     * Cleared after the first sync returns Success or Error. Together with an empty `allStudents`,
     * it decides whether `syncFromNetwork` shows Loading.
     */
    private var isFirstLoad = true

    init {
        // This collector runs for the whole life of `viewModelScope`. Each emission rebuilds the
        // full list, taking `id` from `localId` and turning the `syncStatus` enum into its name
        // string.
        viewModelScope.launch {
            studentDao.getStudentsFlow().collect { entities ->
                allStudents = entities.map { entity ->
                    StudentEntity(
                        id = entity.localId,
                        name = entity.name,
                        email = entity.email,
                        phone = entity.phone,
                        seatNumber = entity.seatNumber,
                        status = entity.status,
                        joinDate = entity.joinDate,
                        monthlyFee = entity.monthlyFee,
                        fingerprintRegistered = entity.fingerprintRegistered,
                        syncStatus = entity.syncStatus.name,
                        shiftId = entity.shiftId,
                        shiftName = entity.shiftName,
                        qrImage = entity.qrImage,
                        nextDueDate = entity.nextDueDate,
                        isPaid = entity.isPaid,
                        daysLeft = entity.daysLeft,
                        lastPaidDate = entity.lastPaidDate,
                        isActivated = entity.isActivated
                    )
                }
                // Runs the current query and filter again, so a new emission does not undo what
                // the user has narrowed the list to.
                applyFilterAndSearch()
            }
        }
        
        // Silently sync with server
        syncFromNetwork(forceRefresh = true)
    }

    /**
     * Each intent goes to a single handler; query and filter changes are the only ones handled
     * inline.
     */
    fun onIntent(intent: StudentsIntent) {
        when (intent) {
            is StudentsIntent.LoadStudents -> {
                syncFromNetwork(forceRefresh = true)
            }
            is StudentsIntent.SearchQueryChanged -> {
                // The state is written first because `applyFilterAndSearch` reads the query from
                // `_state.value`, not from the intent.
                _state.update { it.copy(searchQuery = intent.query) }
                applyFilterAndSearch()
            }
            is StudentsIntent.FilterChanged -> {
                _state.update { it.copy(selectedFilter = intent.filter) }
                applyFilterAndSearch()
            }
            is StudentsIntent.ResetStudentDevice -> {
                resetStudentDevice(intent.studentId)
            }
            is StudentsIntent.CheckInStudent -> {
                checkInStudent(intent.studentId)
            }
            is StudentsIntent.CheckOutStudent -> {
                checkOutStudent(intent.studentId)
            }
            is StudentsIntent.DeleteStudent -> {
                deleteStudent(intent.studentId)
            }
            is StudentsIntent.ToggleBlock -> {
                toggleBlock(intent.studentId)
            }
        }
    }

    /**
     * Every caller in this class passes `true`, so the default value is never used.
     */
    private fun syncFromNetwork(forceRefresh: Boolean = true) {
        // Shows Loading only before any sync has finished and while no rows are cached. If the DAO
        // has already emitted rows, the cached list stays on screen.
        if (isFirstLoad && allStudents.isEmpty()) {
            _state.update { it.copy(studentsState = OneSpaceUiState.Loading) }
        }

        viewModelScope.launch {
            val result = getStudentsListUseCase(forceRefresh)
            when (result) {
                is ResultWrapper.Success -> {
                    // Success leaves `studentsState` as it is; the rows arrive through the DAO
                    // collector instead.
                    isFirstLoad = false
                }
                is ResultWrapper.Error -> {
                    isFirstLoad = false
                    // An error replaces the screen only when there is nothing to show. With cached
                    // rows, the failure is dropped without a message.
                    if (allStudents.isEmpty()) {
                        _state.update { it.copy(studentsState = OneSpaceUiState.Error(result.exception.message ?: "Failed to load directory")) }
                    }
                }
                is ResultWrapper.Loading -> {
                    if (allStudents.isEmpty()) {
                        _state.update { it.copy(studentsState = OneSpaceUiState.Loading) }
                    }
                }
            }
        }
    }

    private fun checkInStudent(studentId: String) {
        // The success message is sent before the call. If the call fails, a second snackbar with
        // the error follows.
        sendEvent(UiEvent.ShowSnackbar("Student checked in successfully!"))

        viewModelScope.launch {
            val res = studentsRepository.checkInStudent(studentId)
            if (res is ResultWrapper.Error) {
                sendEvent(UiEvent.ShowSnackbar(res.exception.message ?: "Failed to check in student"))
            }
        }
    }

    private fun checkOutStudent(studentId: String) {
        sendEvent(UiEvent.ShowSnackbar("Student checked out successfully!"))

        viewModelScope.launch {
            val res = studentsRepository.checkOutStudent(studentId)
            if (res is ResultWrapper.Error) {
                sendEvent(UiEvent.ShowSnackbar(res.exception.message ?: "Failed to check out student"))
            }
        }
    }

    private fun deleteStudent(studentId: String) {
        // Removes the row at once, and the filtered list and `Empty` state update before the
        // server answers.
        allStudents = allStudents.filter { it.id != studentId }
        applyFilterAndSearch()
        sendEvent(UiEvent.ShowSnackbar("Student deleted successfully"))

        viewModelScope.launch {
            val res = studentsRepository.deleteStudent(studentId)
            if (res is ResultWrapper.Error) {
                sendEvent(UiEvent.ShowSnackbar(res.exception.message ?: "Failed to delete student"))
                // Starts a network sync. The removed row reappears only if the DAO flow then emits
                // it again.
                syncFromNetwork(forceRefresh = true)
            }
        }
    }

    private fun toggleBlock(studentId: String) {
        allStudents = allStudents.map { entity ->
            if (entity.id == studentId) {
                // Only a status equal to "Blocked", ignoring case, becomes "Active". Any other
                // status, such as "Expiring Soon", becomes "Blocked".
                val newStatus = if (entity.status.equals("Blocked", ignoreCase = true)) "Active" else "Blocked"
                entity.copy(status = newStatus)
            } else {
                entity
            }
        }
        applyFilterAndSearch()
        sendEvent(UiEvent.ShowSnackbar("Student status updated"))

        viewModelScope.launch {
            // The repository receives a fixed action string rather than the status computed above.
            val res = studentsRepository.updateStudentStatus(studentId, "toggle_block")
            if (res is ResultWrapper.Error) {
                sendEvent(UiEvent.ShowSnackbar("Failed to update status: ${res.exception.message}"))
                syncFromNetwork(forceRefresh = true)
            }
        }
    }

    private fun resetStudentDevice(studentId: String) {
        viewModelScope.launch {
            // No local change is made here; a sync is started only after the reset succeeds.
            val res = studentsRepository.resetStudentDevice(studentId)
            when (res) {
                is ResultWrapper.Success -> {
                    sendEvent(UiEvent.ShowSnackbar("Device fingerprint reset successfully!"))
                    syncFromNetwork(forceRefresh = true)
                }
                is ResultWrapper.Error -> {
                    sendEvent(UiEvent.ShowSnackbar(res.exception.message ?: "Failed to reset device"))
                }
                is ResultWrapper.Loading -> {}
            }
        }
    }

    internal fun applyFilterAndSearch() {
        // The query is lowercased for the name and email checks, but phone numbers are matched as
        // they are.
        val query = _state.value.searchQuery.lowercase()
        val filter = _state.value.selectedFilter

        // A row must match both the search and the filter. For example, the query "ann" with
        // filter "Blocked" keeps a blocked "Anna" and drops an active "Anna".
        val filtered = allStudents.filter { student ->
            val matchesQuery = query.isEmpty() || 
                student.name.lowercase().contains(query) || 
                student.email.lowercase().contains(query) || 
                student.phone.contains(query)

            matchesQuery && matchesFilter(student, filter)
        }

        // All students are mapped as well, independent of the active filter
        val allUiModels = allStudents.map { StudentMapper.toUiModel(it) }
        val filteredUiModels = filtered.map { StudentMapper.toUiModel(it) }

        // allStudents always holds every row, while studentsState holds only the filtered rows.
        // studentsState becomes Empty when the filter matches nothing, even if allStudents is not empty.
        _state.update {
            it.copy(
                studentsState = if (filtered.isEmpty()) OneSpaceUiState.Empty else OneSpaceUiState.Success(filteredUiModels),
                allStudents = allUiModels
            )
        }
    }

    /** Whether [student] falls under the status filter named [filter] (also used for the filter counts). */
    internal fun matchesFilter(student: StudentEntity, filter: String): Boolean {
        val statusLower = student.status.lowercase()
        return when (filter) {
            "All" -> true
            "Active" -> statusLower == "active" || statusLower.startsWith("expiring soon")
            "Overdue" -> statusLower == "overdue"
            "Pending" -> statusLower.contains("pending") || !student.isActivated
            "Expiring Soon" -> statusLower.startsWith("expiring soon")
            "Blocked" -> statusLower == "blocked"
            "Left" -> statusLower == "potentially_left" || statusLower == "potentially left" || statusLower == "left"
            "Expired" -> statusLower.contains("expired") || statusLower == "unpaid"
            "Unassigned Seat" -> student.seatNumber.isBlank() || student.seatNumber == "--"
            "Long Absent" -> statusLower.contains("absent") || student.shiftName.isBlank()
            "Due Today" -> statusLower == "due today"
            "Trial" -> statusLower.startsWith("trial") && !statusLower.contains("expired")
            else -> statusLower.contains(filter.lowercase())
        }
    }
}
