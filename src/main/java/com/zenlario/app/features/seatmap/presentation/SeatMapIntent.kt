/*
 * Declares the closed set of seat map screen actions as a sealed interface, so a Kotlin `when`
 * over it can be exhaustive; actions with no payload are singleton objects, and the rest are data
 * classes carrying their arguments.
 */
package com.zenlario.app.features.seatmap.presentation

import com.zenlario.app.core.network.SeatGridItemDto

sealed interface SeatMapIntent {
    object LoadSeatMap : SeatMapIntent
    object LoadAllStudents : SeatMapIntent
    object ToggleUnassignedPanel : SeatMapIntent
    data class SetSearchQuery(val query: String) : SeatMapIntent
    data class StartAssignFromUnassigned(val studentId: String, val studentName: String) : SeatMapIntent
    data class SelectSeat(val item: SeatGridItemDto) : SeatMapIntent
    data class AssignStudentToSeat(val studentId: String, val seatNumber: Int) : SeatMapIntent
    data class ReleaseStudentSeat(val studentId: String) : SeatMapIntent
    data class SetStatusFilter(val filter: String) : SeatMapIntent
    /**
     * The shift name is nullable, so null is a separate choice from any named shift.
     */
    data class SetShiftFilter(val shiftName: String?) : SeatMapIntent
    data class SetGridSearchQuery(val query: String) : SeatMapIntent
    data class LoadSeatQr(val seatNumber: Int) : SeatMapIntent
    object DismissDialogs : SeatMapIntent
    object DismissQrDialog : SeatMapIntent

    // Settings
    object OpenSettingsDialog : SeatMapIntent
    /**
     * Carries the capacity as raw text, so parsing and validation must happen wherever this intent
     * is handled.
     */
    data class UpdateSeatCapacityChanged(val seats: String) : SeatMapIntent
    /**
     * Carries no value, so the capacity it submits must come from state kept by the handler.
     */
    object SubmitSeatCapacityUpdate : SeatMapIntent
}
