/*
 * Lists the user actions the attendance screen can send, one case per action.
 */
package com.zenlario.app.features.attendance.presentation

/**
 * Because the interface is sealed, a when over it can cover every case without an else branch.
 */
sealed interface AttendanceIntent {
    data class SelectDay(val day: Int, val dayOffset: Int) : AttendanceIntent
    data class ChangeFilter(val filterType: String) : AttendanceIntent
    data class ChangeShift(val shiftFilter: String) : AttendanceIntent
    data class SearchQueryChanged(val query: String) : AttendanceIntent
    data class ClickStudent(val studentId: String) : AttendanceIntent
    /**
     * Actions that carry no data are singleton objects.
     */
    object CloseDetailModal : AttendanceIntent
    data class ChangeDetailFilter(val filter: String) : AttendanceIntent
    object LoadNextPage : AttendanceIntent
    object RefreshLogs : AttendanceIntent
}
