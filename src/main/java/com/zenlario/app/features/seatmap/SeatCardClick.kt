package com.zenlario.app.features.seatmap

import com.zenlario.app.core.network.SeatGridItemDto
import com.zenlario.app.features.seatmap.presentation.SeatMapIntent
import com.zenlario.app.features.seatmap.presentation.SeatMapViewModel

/**
 * While a student from the Unassigned panel waits for a seat, tapping a free seat assigns them to
 * it; any other tap selects the seat and opens its details.
 */
internal class SeatCardClick(
    private val viewModel: SeatMapViewModel,
    private val seat: SeatGridItemDto
) : () -> Unit {
    override fun invoke() {
        val pendingId = viewModel.state.value.pendingAssignStudentId
        if (pendingId != null && !seat.is_occupied) {
            viewModel.onIntent(SeatMapIntent.AssignStudentToSeat(pendingId, seat.seat_number))
        } else {
            viewModel.onIntent(SeatMapIntent.SelectSeat(seat))
        }
    }
}
