/*
 * Captures one student and one seat when built, and each call asks the view model to assign that
 * student to that seat.
 */
package com.zenlario.app.features.seatmap

import com.zenlario.app.core.network.SeatGridItemDto
import com.zenlario.app.features.seatmap.presentation.SeatMapIntent
import com.zenlario.app.features.seatmap.presentation.SeatMapViewModel
import com.zenlario.app.features.students.domain.repository.StudentEntity

/* ── onClick for assign dialog student row ── */
internal class SeatMapAssignStudent(
    private val viewModel: SeatMapViewModel,
    private val student: StudentEntity,
    private val seat: SeatGridItemDto
) : () -> Unit {
    override fun invoke() {
        // Only the student id and seat number go into the intent, not the whole objects.
        viewModel.onIntent(SeatMapIntent.AssignStudentToSeat(student.id, seat.seat_number))
    }
}
