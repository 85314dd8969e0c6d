/*
 * Wraps the view model as a (String) -> Unit callback, so that each filter string becomes a
 * SetAttendanceFilter intent.
 */
package com.zenlario.app.features.studentdetails

import com.zenlario.app.features.studentdetails.presentation.StudentDetailsIntent
import com.zenlario.app.features.studentdetails.presentation.StudentDetailsViewModel

class AttendanceFilterChange(
    private val viewModel: StudentDetailsViewModel,
) : (String) -> Unit {
    override fun invoke(filter: String) {
        viewModel.onIntent(StudentDetailsIntent.SetAttendanceFilter(filter))
    }
}
