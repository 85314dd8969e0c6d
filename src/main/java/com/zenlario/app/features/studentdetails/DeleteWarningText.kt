/*
 * Renders the delete dialog body, putting the term from getTerm into a fixed warning that the
 * removal is permanent.
 */
package com.zenlario.app.features.studentdetails

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
fun DeleteWarningText(getTerm: (String, String) -> String) {
    Text(
        "This will permanently remove this ${getTerm("student", "student")} from your workspace database. This action cannot be undone."
    )
}
