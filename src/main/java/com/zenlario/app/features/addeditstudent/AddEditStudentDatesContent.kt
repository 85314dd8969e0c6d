/*
 * Builds the dates panel for existing students. existingStudentDetails wraps a private content
 * holder into a lambda for an AnimatedVisibility block, and that lambda shows a note and two date
 * fields. Each field shows a value from the shared UI state and sends edits to the view model as
 * intents, so the state holds the typed text.
 */
package com.zenlario.app.features.addeditstudent

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.zenlario.app.core.designsystem.theme.OneSpaceTheme
import com.zenlario.app.core.designsystem.tokens.SpacingTokens
import com.zenlario.app.features.addeditstudent.presentation.AddEditStudentUiState
import com.zenlario.app.features.addeditstudent.presentation.AddEditStudentViewModel

// Historical admission and payment date inputs, shown inside an AnimatedVisibility block.
private class AddEditStudentDatesContent(
    private val viewModel: AddEditStudentViewModel,
    private val uiState: androidx.compose.runtime.State<AddEditStudentUiState>,
    private val getTerm: (String, String) -> String,
) {
    /**
     * Reads uiState.value during composition, so Compose recomposes this content when the state
     * changes and both fields show the new dates.
     */
    @Composable
    fun AnimatedVisibilityScope.Content() {
        Column(
            verticalArrangement = Arrangement.spacedBy(SpacingTokens.small),
            horizontalAlignment = Alignment.Start,
            modifier = Modifier.fillMaxWidth().padding(top = SpacingTokens.small)
        ) {
            Text(
                text = "For existing ${getTerm("students", "students")}, provide their historical dates so billing cycles are preserved.",
                style = MaterialTheme.typography.labelSmall,
                color = OneSpaceTheme.colors.onSurfaceVariant.copy(alpha = 0.7f)
            )
            // A new handler is built on each recomposition; it only wraps the view model, so no
            // text is kept here.
            DateInputField(
                value = uiState.value.startDate,
                onValueChange = StartDateChangedHandler(viewModel),
                label = "Admission Start Date",
                placeholder = "YYYY-MM-DD"
            )
            DateInputField(
                value = uiState.value.lastPaidDate,
                onValueChange = LastPaidDateChangedHandler(viewModel),
                label = "Last Paid Date",
                placeholder = "YYYY-MM-DD"
            )
        }
    }
}

/**
 * The "existing student" panel as the content of an AnimatedVisibility block.
 */
internal fun existingStudentDetails(
    getTerm: (String, String) -> String,
    uiState: androidx.compose.runtime.State<AddEditStudentUiState>,
    viewModel: AddEditStudentViewModel
): @Composable AnimatedVisibilityScope.() -> Unit {
    // The holder is created once per call and captured by the returned lambda, so every
    // composition reuses the same view model, state and getTerm.
    val content = AddEditStudentDatesContent(viewModel, uiState, getTerm)
    // with(content) brings the member extension Content into scope, and it runs on the
    // AnimatedVisibilityScope receiver given to the lambda.
    return { with(content) { Content() } }
}
