/*
 * Turns each call into one ShowAllAttendance intent on the view model, and works as a no-argument
 * callback for UI events.
 */
package com.zenlario.app.features.studentdetails

import com.zenlario.app.features.studentdetails.presentation.StudentDetailsIntent
import com.zenlario.app.features.studentdetails.presentation.StudentDetailsViewModel

class ShowAllAttendanceAction(
    private val viewModel: StudentDetailsViewModel,
) : () -> Unit {
    override fun invoke() { viewModel.onIntent(StudentDetailsIntent.ShowAllAttendance) }
}
