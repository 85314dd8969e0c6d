/*
 * Shows a lazily laid-out column of student rows from a successful UI state, passing row actions
 * through unchanged and turning each row click into that student's id.
 */
package com.zenlario.app.features.students

import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import com.zenlario.app.core.architecture.OneSpaceUiState
import com.zenlario.app.features.students.data.mapper.StudentUiModel
import com.zenlario.app.features.students.presentation.StudentsIntent

@Composable
internal fun StudentsList(
    studentsState: OneSpaceUiState<List<StudentUiModel>>,
    workspaceType: String,
    onStudentClick: (String) -> Unit,
    onStudentAction: (StudentsIntent) -> Unit = {}
) {
    // The cast throws if the state is anything but Success, so this must only be called once
    // loading has succeeded.
    val students = (studentsState as OneSpaceUiState.Success).data
    LazyColumn {
        items(students, key = { it.id }) { student ->
            StudentRow(student, workspaceType, onStudentAction) {
                onStudentClick(student.id)
            }
        }
    }
}
