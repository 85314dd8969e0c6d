package com.zenlario.app.features.seatmap

import com.zenlario.app.core.network.SeatStudentDto
import com.zenlario.app.features.seatmap.presentation.SeatMapIntent
import com.zenlario.app.features.seatmap.presentation.SeatMapUiState
import com.zenlario.app.features.seatmap.presentation.SeatMapViewModel

/**
 * "Add" on an unassigned student: with a free seat already selected the student goes there;
 * otherwise the student waits for the next free seat tapped, and the panel closes.
 */
internal fun handleUnassignedStudentClick(
    viewModel: SeatMapViewModel,
    student: SeatStudentDto,
    state: SeatMapUiState
) {
    val id = student.id ?: return
    val selectedSeat = state.selectedSeat
    if (selectedSeat != null && !selectedSeat.is_occupied) {
        viewModel.onIntent(SeatMapIntent.AssignStudentToSeat(id, selectedSeat.seat_number))
    } else {
        viewModel.onIntent(SeatMapIntent.StartAssignFromUnassigned(id, student.name ?: "Student"))
        viewModel.onIntent(SeatMapIntent.ToggleUnassignedPanel)
    }
}
