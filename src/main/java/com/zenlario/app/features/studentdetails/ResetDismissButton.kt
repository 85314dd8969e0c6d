/*
 * Renders the No button of the reset confirmation. It only clears the flag that
 * ResetConfirmOpenAction sets, and sends no intent.
 */
package com.zenlario.app.features.studentdetails

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@Composable
fun ResetDismissButton(showResetConfirm: MutableState<Boolean>) {
    TextButton(onClick = { showResetConfirm.value = false }) { Text("No") }
}
