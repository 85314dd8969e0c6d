/*
 * Defines every action the student details screen can send as one sealed type, so a `when` over it
 * can cover each case exhaustively; data classes carry arguments and objects carry none.
 */
package com.zenlario.app.features.studentdetails.presentation

sealed interface StudentDetailsIntent {
    data class LoadDetails(val id: String) : StudentDetailsIntent
    data class AssignSeat(val seatNumber: Int) : StudentDetailsIntent
    
    object ToggleStatus : StudentDetailsIntent
    object ToggleBlock : StudentDetailsIntent
    data class ChangeShift(val shiftId: String, val shiftName: String) : StudentDetailsIntent
    /**
     * The filter is a plain string; the screen state starts with "month".
     */
    data class SetAttendanceFilter(val filter: String) : StudentDetailsIntent
    object ShowAllAttendance : StudentDetailsIntent
    data class PayStudent(val renewalMode: String) : StudentDetailsIntent
    object ResetDevice : StudentDetailsIntent
    object VacateSeat : StudentDetailsIntent
    object DeleteStudent : StudentDetailsIntent
}
