/*
 * Drives an add-or-edit student form whose screen observes one immutable state object. Field
 * intents copy single values into that state, while LoadData fills the shift picker from dashboard
 * stats, falling back to a fixed list, and in edit mode loads the student's details. Submit
 * validates a snapshot of the state, then either creates a StudentEntity or sends an
 * EditStudentRequest through the repository. It reports the outcome through snackbar and
 * navigate-back events. Submit relies on the shifts, isEditMode and studentId that LoadData sets,
 * so LoadData is expected to run first.
 */
package com.zenlario.app.features.addeditstudent.presentation

import androidx.lifecycle.viewModelScope
import com.zenlario.app.core.architecture.BaseViewModel
import com.zenlario.app.core.architecture.ResultWrapper
import com.zenlario.app.core.architecture.UiEvent
import com.zenlario.app.core.network.DashboardApiService
import com.zenlario.app.core.network.EditStudentRequest
import com.zenlario.app.core.network.ShiftStatDto
import com.zenlario.app.core.session.SessionManager
import com.zenlario.app.features.students.domain.repository.StudentEntity
import com.zenlario.app.features.students.domain.repository.StudentsRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class AddEditStudentViewModel(
    private val studentsRepository: StudentsRepository,
    private val dashboardApiService: DashboardApiService,
    private val sessionManager: SessionManager
) : BaseViewModel() {

    /**
     * All writes go through update, which applies each copy atomically, so field edits and
     * coroutine results do not overwrite each other's changes.
     */
    private val _state = MutableStateFlow(AddEditStudentUiState())
    val state: StateFlow<AddEditStudentUiState> = _state.asStateFlow()

    /**
     * Field-change intents only copy the value in and never validate; validation happens only in
     * submit.
     */
    fun onIntent(intent: AddEditStudentIntent) {
        when (intent) {
            is AddEditStudentIntent.LoadData -> loadData(intent.studentId)
            is AddEditStudentIntent.NameChanged -> _state.update { it.copy(name = intent.name) }
            is AddEditStudentIntent.EmailChanged -> _state.update { it.copy(email = intent.email) }
            is AddEditStudentIntent.PhoneChanged -> _state.update { it.copy(phone = intent.phone) }
            is AddEditStudentIntent.SeatNumberChanged -> _state.update { it.copy(seatNumber = intent.seat) }
            is AddEditStudentIntent.ShiftIdChanged -> _state.update { it.copy(shiftId = intent.shiftId) }
            is AddEditStudentIntent.StudentTypeChanged -> _state.update { it.copy(studentType = intent.type) }
            is AddEditStudentIntent.StartDateChanged -> _state.update { it.copy(startDate = intent.date) }
            is AddEditStudentIntent.JoinDateChanged -> _state.update { it.copy(joinDate = intent.date) }
            is AddEditStudentIntent.LastPaidDateChanged -> _state.update { it.copy(lastPaidDate = intent.date) }
            AddEditStudentIntent.Submit -> submit()
        }
    }

    private fun loadData(studentId: String?) {
        // A null studentId means create mode, and studentId is then stored as "". Any earlier
        // error is cleared before loading starts.
        _state.update { it.copy(isEditMode = studentId != null, studentId = studentId ?: "", isLoading = true, error = null) }
        
        viewModelScope.launch {
            // 1. Fetch live shift stats for shift selection
            val fetchedShifts = try {
                val res = dashboardApiService.getDashboardStats()
                if (res.success && res.stats != null) {
                    val shiftsList = res.stats.shift_stats
                    if (!shiftsList.isNullOrEmpty()) shiftsList else emptyList()
                } else {
                    emptyList()
                }
            } catch (e: Exception) {
                emptyList()
            }
            
            // The picker is never left empty. When nothing was fetched, five built-in shifts with
            // ids such as "default_morning" are offered instead, and a selected one of these ids
            // flows into shiftId.
            val shifts = fetchedShifts.ifEmpty { 
                listOf(
                    ShiftStatDto("Morning", "default_morning", 0, 100, 500.0),
                    ShiftStatDto("Afternoon", "default_afternoon", 0, 100, 400.0),
                    ShiftStatDto("Evening", "default_evening", 0, 100, 700.0),
                    ShiftStatDto("Full Day", "default_fullday", 0, 100, 1200.0),
                    ShiftStatDto("Night Shift", "default_night", 0, 100, 900.0)
                )
            }
            // Shifts are published before the details request, so the picker is filled even if
            // loading the student fails.
            _state.update { it.copy(shifts = shifts) }

            // 2. If edit mode, fetch student details
            if (studentId != null) {
                // Only these fields are filled from the loaded student. Student type, start date
                // and last paid date keep their current state values.
                when (val result = studentsRepository.getStudentDetails(studentId)) {
                    is ResultWrapper.Success -> {
                        val student = result.data
                        // joinDate is normalized, so "05 Mar 2024" becomes "2024-03-05", and "N/A"
                        // or blank becomes "".
                        _state.update {
                            it.copy(
                                name = student.name,
                                email = student.email,
                                phone = student.phone,
                                seatNumber = student.seatNumber,
                                shiftId = student.shiftId,
                                joinDate = normalizeToIsoDate(student.joinDate),
                                isLoading = false
                            )
                        }
                    }
                    is ResultWrapper.Error -> {
                        // Uses the exception message, or a fixed text when the message is null.
                        _state.update { it.copy(isLoading = false, error = result.exception.message ?: "Failed to load student details") }
                    }
                    ResultWrapper.Loading -> {
                        _state.update { it.copy(isLoading = true) }
                    }
                }
            } else {
                // In create mode loading ends as soon as shifts are set.
                _state.update { it.copy(isLoading = false) }
            }
        }
    }

    private fun submit() {
        // Snapshot taken once, so edits made after Submit do not change what the coroutine sends.
        val currentState = _state.value
        // isBlank also rejects whitespace-only input. Email, seat and shift are optional.
        if (currentState.name.isBlank() || currentState.phone.isBlank()) {
            viewModelScope.launch { sendEvent(UiEvent.ShowSnackbar("Name and phone number are required")) }
            // Returns before isActionLoading is set, so a failed validation shows no progress
            // state.
            return
        }

        // May be "" when no shift was chosen, which the create path below maps to a monthlyFee of
        // 0.0.
        val finalShiftId = currentState.shiftId

        // isActionLoading is set before the coroutine starts. Success and Error reset it, but a
        // Loading result leaves it set.
        _state.update { it.copy(isActionLoading = true) }

        viewModelScope.launch {
            // Create builds the entity with an empty id. monthlyFee comes from the matching loaded
            // shift; for example, "default_evening" from the fallback list gives 700.0. A blank
            // lastPaidDate is stored as "N/A", which normalizeToIsoDate maps back to "" on a later
            // load.
            if (!currentState.isEditMode) {
                // Create student
                val studentEntity = StudentEntity(
                    id = "",
                    name = currentState.name,
                    email = currentState.email,
                    phone = currentState.phone,
                    seatNumber = currentState.seatNumber,
                    status = currentState.studentType,
                    joinDate = if (currentState.startDate.isBlank()) currentState.joinDate else currentState.startDate,
                    monthlyFee = currentState.shifts.find { it.shift_id == finalShiftId }?.monthly_fee ?: 0.0,
                    shiftId = finalShiftId,
                    shiftName = currentState.shifts.find { it.shift_id == finalShiftId }?.name ?: "",
                    lastPaidDate = currentState.lastPaidDate.ifBlank { "N/A" }
                )
                // In create mode, joinDate takes startDate when one is given and falls back to
                // joinDate otherwise. shiftName is "" when finalShiftId matches no loaded shift.
                when (val result = studentsRepository.addStudent(studentEntity)) {
                    is ResultWrapper.Success -> {
                        // The flag is cleared before the events are sent, so the progress state
                        // ends before the screen navigates back.
                        _state.update { it.copy(isActionLoading = false) }
                        // The snackbar is sent before NavigateBack.
                        sendEvent(UiEvent.ShowSnackbar("Student registered successfully"))
                        sendEvent(UiEvent.NavigateBack)
                    }
                    is ResultWrapper.Error -> {
                        _state.update { it.copy(isActionLoading = false) }
                        sendEvent(UiEvent.ShowSnackbar(result.exception.message ?: "Failed to add student"))
                    }
                    ResultWrapper.Loading -> {
                        _state.update { it.copy(isActionLoading = true) }
                    }
                }
            } else {
                // Edit student
                val request = EditStudentRequest(
                    name = currentState.name,
                    email = currentState.email.ifBlank { null },
                    phone = currentState.phone,
                    seat_number = currentState.seatNumber.ifBlank { null },
                    shift_id = finalShiftId.ifBlank { null },
                    join_date = currentState.joinDate.ifBlank { null },
                    last_paid_date = currentState.lastPaidDate.ifBlank { null }
                )
                // Blank optional fields are sent as null, while name and phone are always sent.
                // studentId comes from the snapshot and is "" if LoadData was given null.
                when (val result = studentsRepository.editStudent(currentState.studentId, request)) {
                    is ResultWrapper.Success -> {
                        _state.update { it.copy(isActionLoading = false) }
                        sendEvent(UiEvent.ShowSnackbar("Student updated successfully"))
                        sendEvent(UiEvent.NavigateBack)
                    }
                    is ResultWrapper.Error -> {
                        _state.update { it.copy(isActionLoading = false) }
                        sendEvent(UiEvent.ShowSnackbar(result.exception.message ?: "Failed to edit student"))
                    }
                    ResultWrapper.Loading -> {
                        _state.update { it.copy(isActionLoading = true) }
                    }
                }
            }
        }
    }

    /**
     * Returns "" for blank or "N/A", returns yyyy-MM-dd input unchanged, and otherwise converts
     * the first format that parses. Input that no format parses is returned as is.
     */
    private fun normalizeToIsoDate(dateStr: String): String {
        if (dateStr.isBlank() || dateStr == "N/A") return ""
        // Checks only the digit pattern, so "2024-13-45" passes through without validation.
        if (dateStr.matches(Regex("^\\d{4}-\\d{2}-\\d{2}$"))) return dateStr
        
        // Formats are tried in list order. The English locale lets month names such as "Mar" or
        // "March" parse whatever the device language is.
        val formats = listOf(
            java.text.SimpleDateFormat("dd MMM yyyy", java.util.Locale.ENGLISH),
            java.text.SimpleDateFormat("d MMM yyyy", java.util.Locale.ENGLISH),
            java.text.SimpleDateFormat("dd MMMM yyyy", java.util.Locale.ENGLISH),
            java.text.SimpleDateFormat("dd/MM/yyyy", java.util.Locale.ENGLISH),
            java.text.SimpleDateFormat("dd-MM-yyyy", java.util.Locale.ENGLISH)
        )
        // Target format, matching the pattern accepted by the regex above.
        val outFormat = java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.ENGLISH)
        for (format in formats) {
            try {
                // Input is trimmed first. A failed parse throws ParseException, which is caught so
                // the next format can be tried.
                val parsedDate = format.parse(dateStr.trim())
                if (parsedDate != null) {
                    return outFormat.format(parsedDate)
                }
            } catch (e: Exception) {
                // ignore
            }
        }
        // For example "March 5, 2024" matches none of the formats and is returned unchanged.
        return dateStr
    }
}
