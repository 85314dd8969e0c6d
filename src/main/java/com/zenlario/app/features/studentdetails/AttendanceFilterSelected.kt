/*
 * Binds one fixed filter key to the filter-change callback, so a no-argument click reports that
 * key.
 */
package com.zenlario.app.features.studentdetails

internal class AttendanceFilterSelected(
    private val onAttendanceFilterChanged: (String) -> Unit,
    private val key: String
) : () -> Unit {
    override fun invoke() { onAttendanceFilterChanged(key) }
}
