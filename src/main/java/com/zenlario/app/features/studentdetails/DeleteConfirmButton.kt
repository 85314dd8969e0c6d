/*
 * Renders the confirm button of the delete dialog, which closes the dialog and then asks the view
 * model to delete.
 */
package com.zenlario.app.features.studentdetails

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.zenlario.app.features.studentdetails.presentation.StudentDetailsIntent
import com.zenlario.app.features.studentdetails.presentation.StudentDetailsViewModel

@Composable
fun DeleteConfirmButton(viewModel: StudentDetailsViewModel, showDeleteConfirm: MutableState<Boolean>) {
    // The shared flag is cleared first, so the dialog is already gone when the DeleteStudent
    // intent is sent.
    TextButton(onClick = {
        showDeleteConfirm.value = false
        viewModel.onIntent(StudentDetailsIntent.DeleteStudent)
    }) { Text("Delete Profile") }
}
