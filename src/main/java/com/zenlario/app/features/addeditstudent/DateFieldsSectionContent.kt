/*
 * Renders the date part of the add/edit student form: a hint line, then two date inputs that show
 * the current UI state and forward every edit to the view model as an intent. Content extends
 * ColumnScope, so it must be called inside a Column. Reading uiState.value during composition
 * makes both fields recompose when the state changes.
 */
package com.zenlario.app.features.addeditstudent

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.zenlario.app.core.designsystem.theme.OneSpaceTheme
import com.zenlario.app.features.addeditstudent.presentation.AddEditStudentUiState
import com.zenlario.app.features.addeditstudent.presentation.AddEditStudentViewModel

internal class DateFieldsSectionContent(
    private val uiState: State<AddEditStudentUiState>,
    private val viewModel: AddEditStudentViewModel,
) {
    @Composable
    fun ColumnScope.Content() {
        Text(
            text = "Adjust admission and billing dates if needed.",
            style = MaterialTheme.typography.bodySmall,
            color = OneSpaceTheme.colors.onSurfaceVariant,
        )
        Spacer(Modifier.height(4.dp))
        // A new JoinDateChangedHandler is built on every recomposition. It wraps each edited
        // string in a JoinDateChanged intent, and the field shows whatever joinDate the state
        // holds, with no parsing here.
        DateInputField(
            value = uiState.value.joinDate,
            onValueChange = JoinDateChangedHandler(viewModel),
            label = "Admission Date",
            placeholder = "YYYY-MM-DD",
        )
        DateInputField(
            value = uiState.value.lastPaidDate,
            onValueChange = LastPaidDateChangedHandler(viewModel),
            label = "Last Paid Date",
            placeholder = "YYYY-MM-DD",
        )
    }
}
