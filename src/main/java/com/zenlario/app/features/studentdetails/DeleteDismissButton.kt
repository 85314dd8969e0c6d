/*
 * Renders the Cancel button of the delete dialog. Pressing it only clears the shared flag, so no
 * intent reaches the view model.
 */
package com.zenlario.app.features.studentdetails

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@Composable
fun DeleteDismissButton(showDeleteConfirm: MutableState<Boolean>) {
    TextButton(onClick = { showDeleteConfirm.value = false }) {
        Text("Cancel", color = MaterialTheme.colorScheme.onSurface)
    }
}
