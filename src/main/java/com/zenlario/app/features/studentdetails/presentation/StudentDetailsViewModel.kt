/*
 * Holds the screen state for one student's details page and turns user intents into repository and
 * settings calls. LoadDetails stores the student id and fetches the profile, attendance and shifts
 * at the same time; every mutating action reads that stored id and returns early until it is set.
 * Most edits first change the Success state and show a snackbar, then call the repository. On an
 * Error result they show the message and run fetchDetails again, so the screen returns to the
 * server's data. The attendance filter lives in state and is read both by the full load and by a
 * filter change.
 */
package com.zenlario.app.features.studentdetails.presentation

import androidx.lifecycle.viewModelScope
import com.zenlario.app.core.architecture.BaseViewModel
import com.zenlario.app.core.architecture.OneSpaceUiState
import com.zenlario.app.core.architecture.ResultWrapper
import com.zenlario.app.core.architecture.UiEvent
import com.zenlario.app.core.designsystem.components.OneSpaceTagType
import com.zenlario.app.core.network.EditStudentRequest
import com.zenlario.app.core.network.SettingsApiService
import com.zenlario.app.features.students.data.mapper.StudentMapper
import com.zenlario.app.features.students.domain.repository.StudentsRepository
import com.zenlario.app.features.students.domain.usecase.GetStudentDetailsUseCase
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * getStudentDetailsUseCase supplies the profile, repository handles attendance and every mutation,
 * and settingsApiService is only read for the list of shifts.
 */
class StudentDetailsViewModel(
    private val getStudentDetailsUseCase: GetStudentDetailsUseCase,
    private val repository: StudentsRepository,
    private val settingsApiService: SettingsApiService
) : BaseViewModel() {

    /**
     * Every write goes through update, which applies each change atomically, so several coroutines
     * can each set their own fields without undoing the others.
     */
    private val _state = MutableStateFlow<StudentDetailsUiState>(StudentDetailsUiState())
    val state: StateFlow<StudentDetailsUiState> = _state.asStateFlow()

    /**
     * Null until the first LoadDetails and replaced on each later one; coroutines already running
     * keep the id they read when they started.
     */
    private var currentStudentId: String? = null

    fun onIntent(intent: StudentDetailsIntent) {
        when (intent) {
            is StudentDetailsIntent.LoadDetails -> {
                currentStudentId = intent.id
                fetchDetails(intent.id)
            }
            StudentDetailsIntent.ToggleStatus -> toggleStudentStatus()
            StudentDetailsIntent.ToggleBlock -> toggleBlock()
            StudentDetailsIntent.DeleteStudent -> deleteStudent()
            is StudentDetailsIntent.PayStudent -> payStudent(intent.renewalMode)
            StudentDetailsIntent.ResetDevice -> resetDevice()
            is StudentDetailsIntent.AssignSeat -> assignSeat(intent.seatNumber)
            StudentDetailsIntent.VacateSeat -> vacateSeat()
            is StudentDetailsIntent.ChangeShift -> changeShift(intent.shiftId, intent.shiftName)
            is StudentDetailsIntent.SetAttendanceFilter -> {
                // The filter is stored before the fetch starts, so a later fetchDetails also uses
                // it; changing the filter also collapses the expanded list.
                _state.update { it.copy(attendanceFilter = intent.filter, showAllAttendance = false) }
                // With no student loaded, the filter is only saved, and the next LoadDetails picks
                // it up from state.
                currentStudentId?.let { fetchAttendance(it, intent.filter) }
            }
            StudentDetailsIntent.ShowAllAttendance -> {
                // Only a display flag changes here; no request is made, because the list already
                // holds every record for the current filter.
                _state.update { it.copy(showAllAttendance = true) }
            }
        }
    }

    private fun fetchAttendance(id: String, filter: String) {
        // Error results and exceptions clear the attendance list and show a snackbar.
        viewModelScope.launch {
            try {
                val resultWrapper = repository.getStudentAttendanceHistory(id, filter)
                // A Loading result matches neither branch and leaves the current list as it is.
                if (resultWrapper is ResultWrapper.Success) {
                    _state.update { it.copy(attendanceHistory = resultWrapper.data.attendance) }
                } else if (resultWrapper is ResultWrapper.Error) {
                    _state.update { it.copy(attendanceHistory = emptyList()) }
                    sendEvent(UiEvent.ShowSnackbar(resultWrapper.exception.message ?: "Failed to load attendance"))
                }
            } catch (e: Exception) {
                // The list no longer matches the chosen filter, so it is cleared
                _state.update { it.copy(attendanceHistory = emptyList()) }
                sendEvent(UiEvent.ShowSnackbar(e.message ?: "Failed to load attendance"))
            }
        }
    }

    /**
     * Loading is set synchronously before the coroutine starts, so the UI shows it at once, even
     * when this is called to roll back a failed edit.
     */
    private fun fetchDetails(id: String) {
        _state.update { it.copy(detailsState = OneSpaceUiState.Loading) }
        viewModelScope.launch {
            // Execute requests concurrently
            val detailsDeferred = async { getStudentDetailsUseCase(id) }
            // Attendance and settings failures become null, so they cannot turn a loaded profile
            // into an error; they fall back to empty lists below.
            val attendanceDeferred = async { 
                try {
                    // The filter is read when this coroutine runs, so it picks up a value saved
                    // earlier by SetAttendanceFilter.
                    repository.getStudentAttendanceHistory(id, _state.value.attendanceFilter)
                } catch (e: Exception) {
                    null
                }
            }
            val shiftsDeferred = async { 
                try {
                    settingsApiService.getSettings()
                } catch (e: Exception) {
                    null
                }
            }

            // All three requests are already running, so awaiting them one after another takes
            // about as long as the slowest one.
            val detailsResult = detailsDeferred.await()
            val attendanceResult = attendanceDeferred.await()
            val shiftsResult = shiftsDeferred.await()
            // A failed settings call gives an empty shift list rather than leaving the old one.
            val shiftsList = shiftsResult?.settings?.shifts ?: emptyList()
            // An Error or Loading attendance result also becomes an empty list.
            val attList = if (attendanceResult is ResultWrapper.Success) attendanceResult.data.attendance else emptyList()

            when (detailsResult) {
                is ResultWrapper.Success -> {
                    val uiModel = StudentMapper.toUiModel(detailsResult.data)
                    _state.update { it.copy(
                        detailsState = OneSpaceUiState.Success(uiModel),
                        attendanceHistory = attList,
                        availableShifts = shiftsList
                    ) }
                }
                is ResultWrapper.Error -> {
                    // The attendance list is left unchanged here, but the shifts are still stored.
                    _state.update { it.copy(
                        detailsState = OneSpaceUiState.Error(detailsResult.exception.message ?: "Failed to load student details"),
                        availableShifts = shiftsList
                    ) }
                }
                ResultWrapper.Loading -> {
                    _state.update { it.copy(detailsState = OneSpaceUiState.Loading) }
                }
            }
        }
    }

    /**
     * The status flips between two labels. Anything other than "Active" (case-insensitive) becomes
     * "Active": "Blocked" becomes "Active", "active" becomes "Blocked", and "Expired" becomes
     * "Active".
     */
    private fun toggleStudentStatus() {
        val id = currentStudentId ?: return
        val currentDetails = _state.value.detailsState
        if (currentDetails is OneSpaceUiState.Success) {
            val current = currentDetails.data
            val isCurrentlyActive = current.statusText.equals("Active", ignoreCase = true)
            val newStatus = if (isCurrentlyActive) "Blocked" else "Active"
            val newTagType = if (newStatus == "Active") OneSpaceTagType.Success else OneSpaceTagType.Error
            
            // Optimistic update!
            _state.update { it.copy(
                detailsState = OneSpaceUiState.Success(current.copy(statusText = newStatus, statusType = newTagType))
            ) }
            // The success snackbar appears before the server answers; if the call fails, a second
            // snackbar follows and the details are reloaded.
            sendEvent(UiEvent.ShowSnackbar("Student status updated to $newStatus"))
            
            // The call runs only when details were loaded, because it sits inside the Success
            // check.
            viewModelScope.launch {
                val result = repository.updateStudentStatus(id, newStatus)
                if (result is ResultWrapper.Error) {
                    sendEvent(UiEvent.ShowSnackbar("Failed to update status: ${result.exception.message}"))
                    // Revert on error
                    fetchDetails(id)
                }
            }
        }
    }

    /**
     * Delete makes no optimistic change: it shows a spinner and only leaves the screen once the
     * server confirms.
     */
    private fun deleteStudent() {
        val id = currentStudentId ?: return
        viewModelScope.launch {
            _state.update { it.copy(detailsState = OneSpaceUiState.Loading) }
            val result = repository.deleteStudent(id)
            when (result) {
                is ResultWrapper.Success -> {
                    sendEvent(UiEvent.ShowSnackbar("Student profile deleted successfully"))
                    // The snackbar event is sent before the navigation event.
                    sendEvent(UiEvent.NavigateBack)
                }
                is ResultWrapper.Error -> {
                    sendEvent(UiEvent.ShowSnackbar(result.exception.message ?: "Failed to delete student"))
                    // Reloading replaces the spinner that was set above with the profile again.
                    fetchDetails(id)
                }
                ResultWrapper.Loading -> {
                }
            }
        }
    }

    /**
     * Unlike the status toggle, the request runs even when details are not loaded; only the local
     * change is skipped.
     */
    private fun payStudent(renewalMode: String) {
        val id = currentStudentId ?: return
        val currentDetails = _state.value.detailsState
        if (currentDetails is OneSpaceUiState.Success) {
            // The local copy is marked paid and Active whatever renewalMode is; renewalMode is
            // only passed to the repository.
            _state.update { it.copy(
                detailsState = OneSpaceUiState.Success(
                    currentDetails.data.copy(
                        isPaid = true,
                        statusText = "Active",
                        statusType = OneSpaceTagType.Success
                    )
                )
            ) }
            sendEvent(UiEvent.ShowSnackbar("Payment recorded successfully"))
        }

        viewModelScope.launch {
            val result = repository.payStudent(id, renewalMode)
            if (result is ResultWrapper.Error) {
                sendEvent(UiEvent.ShowSnackbar(result.exception.message ?: "Failed to record payment"))
                fetchDetails(id)
            }
        }
    }

    /**
     * No local field changes, so only the snackbar reflects the reset until the next reload.
     */
    private fun resetDevice() {
        val id = currentStudentId ?: return
        sendEvent(UiEvent.ShowSnackbar("Student device authorization cleared"))
        
        viewModelScope.launch {
            val result = repository.resetStudentDevice(id)
            if (result is ResultWrapper.Error) {
                sendEvent(UiEvent.ShowSnackbar(result.exception.message ?: "Failed to reset device"))
                fetchDetails(id)
            }
        }
    }

    /**
     * The label format matters: changeShift parses it back, so seat 12 becomes "Seat #12" here and
     * "12" there.
     */
    private fun assignSeat(seatNumber: Int) {
        val id = currentStudentId ?: return
        val currentDetails = _state.value.detailsState
        if (currentDetails is OneSpaceUiState.Success) {
            _state.update { it.copy(
                detailsState = OneSpaceUiState.Success(
                    currentDetails.data.copy(seatLabel = "Seat #$seatNumber")
                )
            ) }
            sendEvent(UiEvent.ShowSnackbar("Seat #$seatNumber assigned successfully!"))
        }

        viewModelScope.launch {
            val result = repository.assignSeat(id, seatNumber)
            if (result is ResultWrapper.Error) {
                sendEvent(UiEvent.ShowSnackbar(result.exception.message ?: "Failed to assign seat"))
                fetchDetails(id)
            }
        }
    }

    private fun vacateSeat() {
        val id = currentStudentId ?: return
        val currentDetails = _state.value.detailsState
        if (currentDetails is OneSpaceUiState.Success) {
            // changeShift treats any label containing "No Seat" as no seat, so this text must keep
            // those words.
            _state.update { it.copy(
                detailsState = OneSpaceUiState.Success(
                    currentDetails.data.copy(seatLabel = "No Seat Assigned")
                )
            ) }
            sendEvent(UiEvent.ShowSnackbar("Seat vacated successfully!"))
        }

        viewModelScope.launch {
            val result = repository.releaseSeat(id)
            if (result is ResultWrapper.Error) {
                sendEvent(UiEvent.ShowSnackbar(result.exception.message ?: "Failed to vacate seat"))
                fetchDetails(id)
            }
        }
    }

    /**
     * A shift change is sent as a full student edit built from the data as it was before the
     * change.
     */
    private fun changeShift(shiftId: String, shiftName: String) {
        val id = currentStudentId ?: return
        val currentDetails = _state.value.detailsState
        if (currentDetails is OneSpaceUiState.Success) {
            val currentData = currentDetails.data
            
            // Optimistic update!
            _state.update { it.copy(
                detailsState = OneSpaceUiState.Success(
                    currentData.copy(shiftName = shiftName)
                )
            ) }
            sendEvent(UiEvent.ShowSnackbar("Shift changed to $shiftName"))
            
            // Perform API call to edit student with the new shift ID
            viewModelScope.launch {
                // Examples: "Seat #12" gives "12", while "No Seat Assigned" stays unchanged and is
                // turned into null by the contains check below.
                val currentSeat = currentData.seatLabel.replace("Seat #", "").trim()
                // A blank shiftId is sent as null, and join_date and last_paid_date are sent as
                // null.
                val request = EditStudentRequest(
                    name = currentData.name,
                    email = currentData.email,
                    phone = currentData.phone,
                    seat_number = if (currentSeat.isBlank() || currentData.seatLabel.contains("No Seat")) null else currentSeat,
                    shift_id = if (shiftId.isBlank()) null else shiftId,
                    join_date = null,
                    last_paid_date = null
                )
                val result = repository.editStudent(id, request)
                if (result is ResultWrapper.Error) {
                    sendEvent(UiEvent.ShowSnackbar(result.exception.message ?: "Failed to change shift"))
                    fetchDetails(id)
                }
            }
        }
    }

    /**
     * No optimistic change is made: the details reload only when response.success is true, and a
     * failure or exception only shows a snackbar.
     */
    private fun toggleBlock() {
        val id = currentStudentId ?: return
        viewModelScope.launch {
            try {
                // Call block toggle endpoint
                val response = repository.toggleBlock(id)
                if (response.success) {
                    sendEvent(UiEvent.ShowSnackbar(response.message ?: "Student block status updated"))
                    fetchDetails(id) // Reload details
                } else {
                    sendEvent(UiEvent.ShowSnackbar(response.message ?: "Failed to update block status"))
                }
            } catch (e: Exception) {
                sendEvent(UiEvent.ShowSnackbar(e.message ?: "Failed to update block status"))
            }
        }
    }
}
