/*
 * Lists every action the students screen can send; being sealed, a when over these intents can be
 * exhaustive without an else branch.
 */
package com.zenlario.app.features.students.presentation

sealed interface StudentsIntent {
    /**
     * LoadStudents carries no data, so one shared object serves every load request.
     */
    object LoadStudents : StudentsIntent
    data class SearchQueryChanged(val query: String) : StudentsIntent
    data class FilterChanged(val filter: String) : StudentsIntent
    /**
     * Student actions carry only the id string, and as data classes two intents with the same id
     * compare equal.
     */
    data class CheckInStudent(val studentId: String) : StudentsIntent
    data class CheckOutStudent(val studentId: String) : StudentsIntent
    data class ToggleBlock(val studentId: String) : StudentsIntent
    data class ResetStudentDevice(val studentId: String) : StudentsIntent
    data class DeleteStudent(val studentId: String) : StudentsIntent
}
