/*
 * Models each user action on the student form as a sealed type, so a when over it can be
 * exhaustive; field edits carry the entered text.
 */
package com.zenlario.app.features.addeditstudent.presentation

sealed interface AddEditStudentIntent {
    data class NameChanged(val name: String) : AddEditStudentIntent
    data class PhoneChanged(val phone: String) : AddEditStudentIntent
    data class EmailChanged(val email: String) : AddEditStudentIntent
    /**
     * Seat number is held as text, not a number, as is the shift id.
     */
    data class SeatNumberChanged(val seat: String) : AddEditStudentIntent
    data class ShiftIdChanged(val shiftId: String) : AddEditStudentIntent
    data class StudentTypeChanged(val type: String) : AddEditStudentIntent
    data class JoinDateChanged(val date: String) : AddEditStudentIntent
    data class StartDateChanged(val date: String) : AddEditStudentIntent
    data class LastPaidDateChanged(val date: String) : AddEditStudentIntent
    /**
     * An object, since submitting carries no payload and one shared instance suffices.
     */
    object Submit : AddEditStudentIntent
    data class LoadData(val studentId: String?) : AddEditStudentIntent
}
