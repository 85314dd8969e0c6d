/*
 * Holds the seat map screen's state in one StateFlow and turns UI intents into state changes and
 * repository calls. A load fetches the seat map through the students repository and copies counts,
 * seats and unassigned students into state, with defaults for missing fields. Assign and release
 * change the local grid, counts and dialogs at once and show a success snackbar before the network
 * call. The seat map is then reloaded whether the call succeeds or fails, so server data replaces
 * the local guess. QR requests are tagged with a seat number, and a result is dropped if another
 * seat was requested or the dialog was dismissed meanwhile. The capacity edit is kept as text,
 * parsed on submit and sent through the settings repository.
 */
package com.zenlario.app.features.seatmap.presentation

import androidx.lifecycle.viewModelScope
import com.zenlario.app.core.architecture.BaseViewModel
import com.zenlario.app.core.architecture.ResultWrapper
import com.zenlario.app.core.architecture.UiEvent
import com.zenlario.app.core.network.SeatMapResponse
import com.zenlario.app.core.network.SeatOccupantDto
import com.zenlario.app.core.network.SeatQrResponse
import com.zenlario.app.core.network.SeatStudentDto
import com.zenlario.app.core.session.SessionManager
import com.zenlario.app.features.settings.domain.repository.SettingsRepository
import com.zenlario.app.features.students.domain.repository.StudentsRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class SeatMapViewModel(
    private val studentsRepository: StudentsRepository,
    private val settingsRepository: SettingsRepository,
    private val sessionManager: SessionManager
) : BaseViewModel() {

    /**
     * Single source of screen state. Every handler changes it through update, and the UI reads it
     * through the read-only state below.
     */
    private val _state = MutableStateFlow(SeatMapUiState())
    val state: StateFlow<SeatMapUiState> = _state.asStateFlow()

    init {
        // The first load starts as soon as the view model is built, through the same path the UI
        // uses.
        onIntent(SeatMapIntent.LoadSeatMap)
    }

    /**
     * Each branch either updates state right away or starts a coroutine through one of the private
     * loaders below.
     */
    fun onIntent(intent: SeatMapIntent) {
        when (intent) {
            is SeatMapIntent.LoadSeatMap -> {
                loadSeatMap()
            }
            is SeatMapIntent.SelectSeat -> {
                val seatItem = intent.item
                // Clears the previous seat's QR token, url and error so the dialog does not show
                // stale QR data while the new seat's code loads.
                _state.update {
                    it.copy(
                        selectedSeat = seatItem,
                        qrToken = null,
                        qrUrl = null,
                        qrCodeError = null
                    )
                }
                // qrSeatNumber is set inside loadSeatQrCode, so selecting a seat also switches
                // which QR response will be accepted.
                loadSeatQrCode(seatItem.seat_number)
            }
            is SeatMapIntent.DismissDialogs -> {
                // Resets the selection, all three dialog flags and both search texts. QR fields
                // and any pending assign student are left as they are.
                _state.update {
                    it.copy(
                        selectedSeat = null,
                        showAssignDialog = false,
                        showReleaseDialog = false,
                        showSettingsDialog = false,
                        searchQuery = "",
                        gridSearchQuery = ""
                    )
                }
            }
            is SeatMapIntent.AssignStudentToSeat -> {
                assignStudent(intent.studentId, intent.seatNumber)
            }
            is SeatMapIntent.ReleaseStudentSeat -> {
                releaseStudent(intent.studentId)
            }
            is SeatMapIntent.UpdateSeatCapacityChanged -> {
                // The raw text is stored unchecked. It is parsed and validated only in
                // submitSeatCapacityUpdate.
                _state.update { it.copy(updatedTotalSeats = intent.seats) }
            }
            is SeatMapIntent.SubmitSeatCapacityUpdate -> {
                submitSeatCapacityUpdate()
            }
            is SeatMapIntent.OpenSettingsDialog -> {
                // Prefills the edit field with the current total as text, so a total of 40 shows
                // "40".
                _state.update {
                    it.copy(
                        showSettingsDialog = true,
                        updatedTotalSeats = _state.value.totalSeats.toString()
                    )
                }
            }
            is SeatMapIntent.LoadAllStudents -> {
                loadAllStudents()
            }
            is SeatMapIntent.SetSearchQuery -> {
                _state.update { it.copy(searchQuery = intent.query) }
            }
            is SeatMapIntent.SetGridSearchQuery -> {
                _state.update { it.copy(gridSearchQuery = intent.query) }
            }
            is SeatMapIntent.SetStatusFilter -> {
                _state.update { it.copy(selectedStatusFilter = intent.filter) }
            }
            is SeatMapIntent.SetShiftFilter -> {
                _state.update { it.copy(selectedShiftFilter = intent.shiftName) }
            }
            is SeatMapIntent.LoadSeatQr -> {
                loadSeatQrCode(intent.seatNumber)
            }
            is SeatMapIntent.DismissQrDialog -> {
                // Setting qrSeatNumber to null also makes any QR request still in flight ignored,
                // because its seat number no longer matches.
                _state.update {
                    it.copy(
                        qrSeatNumber = null,
                        qrToken = null,
                        qrUrl = null,
                        qrCodeLoading = false,
                        qrCodeError = null
                    )
                }
            }
            is SeatMapIntent.StartAssignFromUnassigned -> {
                // Remembers the student picked from the unassigned list. assignStudent uses this
                // name only when the assigned id matches.
                _state.update {
                    it.copy(
                        pendingAssignStudentId = intent.studentId,
                        pendingAssignStudentName = intent.studentName
                    )
                }
            }
            is SeatMapIntent.ToggleUnassignedPanel -> {
                _state.update { it.copy(showUnassignedPanel = !it.showUnassignedPanel) }
            }
        }
    }

    /**
     * forceRefresh defaults to true, and every call in this class also passes true.
     */
    private fun loadSeatMap(forceRefresh: Boolean = true) {
        // The spinner is shown only when no seats are loaded yet, so reloads after assign, release
        // or capacity changes keep the grid visible.
        if (_state.value.seats.isEmpty()) {
            _state.update { it.copy(isLoading = true, error = null) }
        }

        viewModelScope.launch {
            when (val result = studentsRepository.getSeatMap(forceRefresh)) {
                is ResultWrapper.Success -> {
                    val response: SeatMapResponse = result.data
                    // Null seat lists become empty lists. A missing workspace type falls back to
                    // "library", and a missing beds per room value falls back to 4.
                    _state.update {
                        it.copy(
                            totalSeats = response.total_seats,
                            occupiedCount = response.occupied_count,
                            availableCount = response.available_count,
                            seats = response.seats ?: emptyList(),
                            unassignedStudents = response.unassigned_students ?: emptyList(),
                            isLoading = false,
                            workspaceType = response.workspace_type ?: "library",
                            bedsPerRoom = response.beds_per_room ?: 4
                        )
                    }
                }
                is ResultWrapper.Error -> {
                    // Loading errors keep the existing seats and set error, with a default
                    // text when the exception has no message.
                    val msg = result.exception.message ?: "Failed to load seat map data"
                    _state.update { it.copy(error = msg, isLoading = false) }
                }
                is ResultWrapper.Loading -> {
                    // Same rule as above: the loading flag is raised only while the grid is empty.
                    if (_state.value.seats.isEmpty()) {
                        _state.update { it.copy(isLoading = true) }
                    }
                }
            }
        }
    }

    private fun loadAllStudents() {
        // On failure the earlier allStudents list is kept. Only the flag is reset and a snackbar
        // is sent.
        _state.update { it.copy(isLoadingAllStudents = true) }
        viewModelScope.launch {
            when (val result = studentsRepository.getStudents()) {
                is ResultWrapper.Success -> {
                    _state.update {
                        it.copy(
                            allStudents = result.data,
                            isLoadingAllStudents = false
                        )
                    }
                }
                is ResultWrapper.Error -> {
                    _state.update { it.copy(isLoadingAllStudents = false) }
                    sendEvent(UiEvent.ShowSnackbar(result.exception.message ?: "Failed to load students"))
                }
                is ResultWrapper.Loading -> {
                    _state.update { it.copy(isLoadingAllStudents = true) }
                }
            }
        }
    }

    // ── Seat allocation: adds student directly to local occupancy grid immediately ──
    private fun assignStudent(studentId: String, seatNumber: Int) {
        // Name lookup order: the pending name, used only if the pending id equals studentId, then
        // the unassigned list, then allStudents, and finally "Student". With pending id "s1" and
        // studentId "s2", the pending name is skipped.
        val studentName = _state.value.pendingAssignStudentName
            ?.takeIf { _state.value.pendingAssignStudentId == studentId }
            ?: _state.value.unassignedStudents.firstOrNull { it.id == studentId }?.name
            ?: _state.value.allStudents.firstOrNull { it.id == studentId }?.name
            ?: "Student"

        // Immediately update local seat grid — student appears in the room box
        val updatedSeats = _state.value.seats.map { seat ->
            if (seat.seat_number == seatNumber) {
                // Only the seat with the matching number becomes occupied, holding a single
                // occupant. If no seat matches, the grid is unchanged, but the counts and
                // unassigned list below still change.
                seat.copy(
                    is_occupied = true,
                    student = SeatStudentDto(
                        id = studentId,
                        name = studentName,
                        status = "active",
                        paid = true
                    ),
                    status = "occupied",
                    occupants = listOf(
                        SeatOccupantDto(
                            studentId,
                            studentName,
                            null,
                            null,
                            "Active",
                            true,
                            null,
                            "Full Day"
                        )
                    )
                )
            } else seat
        }
        // Drops the student from the unassigned panel at once, before the server confirms.
        val updatedUnassigned = _state.value.unassignedStudents.filter { it.id != studentId }

        // Counts move by one within bounds. With 10 occupied, 30 available and 40 total, the
        // result is 11 and 29. An occupied count already at 40 stays 40.
        _state.update {
            it.copy(
                seats = updatedSeats,
                unassignedStudents = updatedUnassigned,
                occupiedCount = (it.occupiedCount + 1).coerceAtMost(it.totalSeats),
                availableCount = (it.availableCount - 1).coerceAtLeast(0),
                selectedSeat = null,
                showAssignDialog = false,
                pendingAssignStudentId = null,
                pendingAssignStudentName = null
            )
        }
        // Success is announced before the server answers. If the call fails, a second snackbar
        // reports the error.
        sendEvent(UiEvent.ShowSnackbar("Seat allocated successfully"))

        // Both outcomes reload the seat map, so the server's data replaces the optimistic grid,
        // including after a failure.
        viewModelScope.launch {
            when (val result = studentsRepository.assignSeat(studentId, seatNumber)) {
                is ResultWrapper.Success -> loadSeatMap(forceRefresh = true)
                is ResultWrapper.Error -> {
                    sendEvent(UiEvent.ShowSnackbar(result.exception.message ?: "Failed to assign seat"))
                    loadSeatMap(forceRefresh = true)
                }
                is ResultWrapper.Loading -> {}
            }
        }
    }

    // ── Seat vacation: clears seat immediately in local UI, then calls API in background ──
    private fun releaseStudent(studentId: String) {
        // The seat open in the dialog, if any. It is matched in addition to seats that list the
        // student.
        val selectedSeatNum = _state.value.selectedSeat?.seat_number

        // Clears every seat that is the selected seat or that names the student as occupant or
        // student. A cleared seat loses all its occupants, not just this student.
        val updatedSeats = _state.value.seats.map { seat ->
            val matchesBySeat = selectedSeatNum != null && seat.seat_number == selectedSeatNum
            val matchesByStudent = seat.occupants?.any { it.id == studentId } == true
                || seat.student?.id == studentId

            if (matchesBySeat || matchesByStudent) {
                seat.copy(
                    is_occupied = false,
                    student = null,
                    status = "available",
                    occupants = emptyList()
                )
            } else seat
        }

        // Counts change by exactly one however many seats were cleared. They stay within 0 and
        // totalSeats, so 0 occupied stays 0.
        _state.update {
            it.copy(
                seats = updatedSeats,
                occupiedCount = (it.occupiedCount - 1).coerceAtLeast(0),
                availableCount = (it.availableCount + 1).coerceAtMost(it.totalSeats),
                selectedSeat = null,
                showReleaseDialog = false
            )
        }
        // Shown before the server answers. A failure adds an error snackbar and then a reload.
        sendEvent(UiEvent.ShowSnackbar("Seat vacated successfully"))

        viewModelScope.launch {
            // Both outcomes reload so the server's occupancy overrides the local clearing.
            when (val result = studentsRepository.releaseSeat(studentId)) {
                is ResultWrapper.Success -> loadSeatMap(forceRefresh = true)
                is ResultWrapper.Error -> {
                    sendEvent(UiEvent.ShowSnackbar(result.exception.message ?: "Failed to vacate seat"))
                    loadSeatMap(forceRefresh = true)
                }
                is ResultWrapper.Loading -> {}
            }
        }
    }

    /**
     * Records which seat the QR belongs to and marks it loading. Errors land in qrCodeError,
     * not in a snackbar.
     */
    private fun loadSeatQrCode(seatNumber: Int) {
        // Called without SelectSeat, this leaves the old token and url in place until the new
        // result replaces them.
        _state.update {
            it.copy(
                qrSeatNumber = seatNumber,
                qrCodeLoading = true,
                qrCodeError = null
            )
        }
        viewModelScope.launch {
            when (val result = studentsRepository.getSeatQr(seatNumber)) {
                is ResultWrapper.Success -> {
                    val response: SeatQrResponse = result.data
                    _state.update {
                        // Applies only if this seat is still the requested one. If seat 5 and then
                        // seat 7 are requested, seat 5's late response finds qrSeatNumber 7 and
                        // changes nothing.
                        if (it.qrSeatNumber != seatNumber) it else it.copy(
                            qrToken = response.qr_token,
                            qrUrl = response.qr_url,
                            qrCodeLoading = false
                        )
                    }
                }
                is ResultWrapper.Error -> {
                    val msg = result.exception.message ?: "Failed to generate QR Code"
                    _state.update {
                        // The same seat check keeps an error from an older request off the current
                        // seat's dialog.
                        if (it.qrSeatNumber != seatNumber) it else it.copy(qrCodeError = msg, qrCodeLoading = false)
                    }
                }
                is ResultWrapper.Loading -> {
                    _state.update { if (it.qrSeatNumber != seatNumber) it else it.copy(qrCodeLoading = true) }
                }
            }
        }
    }

    private fun submitSeatCapacityUpdate() {
        // Text such as "", "abc", "0" or "-3" is rejected with a snackbar, and the dialog stays
        // open.
        val seats = _state.value.updatedTotalSeats.toIntOrNull()
        if (seats == null || seats <= 0) {
            viewModelScope.launch { sendEvent(UiEvent.ShowSnackbar("Please enter a valid seat count greater than zero")) }
            return
        }
        // Optimistically update total seat count in UI
        _state.update { it.copy(totalSeats = seats, isActionLoading = true) }
        viewModelScope.launch {
            // The seat count is passed as the fifth argument, with the other four left null.
            when (val result = settingsRepository.updateSettings(null, null, null, null, seats)) {
                is ResultWrapper.Success -> {
                    // The dialog closes only on success. On error it stays open with the typed
                    // value, so the user can retry.
                    _state.update { it.copy(showSettingsDialog = false, isActionLoading = false) }
                    sendEvent(UiEvent.ShowSnackbar("Capacity updated successfully"))
                    loadSeatMap(forceRefresh = true)
                }
                is ResultWrapper.Error -> {
                    _state.update { it.copy(isActionLoading = false) }
                    sendEvent(UiEvent.ShowSnackbar(result.exception.message ?: "Failed to update seat capacity"))
                    loadSeatMap(forceRefresh = true)
                }
                is ResultWrapper.Loading -> {
                    _state.update { it.copy(isActionLoading = true) }
                }
            }
        }
    }
}
