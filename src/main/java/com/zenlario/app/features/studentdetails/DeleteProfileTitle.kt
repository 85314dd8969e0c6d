/*
 * Renders the bold delete dialog title, with its noun from getTerm called with "student" and the
 * capitalised "Student".
 */
package com.zenlario.app.features.studentdetails

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

@Composable
fun DeleteProfileTitle(getTerm: (String, String) -> String) {
    Text("Delete ${getTerm("student", "Student")} Profile?", fontWeight = FontWeight.Bold)
}
