/*
 * Draws the student-type picker: a question line, two equal-width toggle boxes for the "new" and
 * "existing" values, and an animated details panel shown only when the state holds "existing". The
 * selection lives in AddEditStudentUiState, not in local Compose state. A tap sends
 * StudentTypeChanged to the view model, and the highlight moves only after the view model
 * publishes new state and this content recomposes. getTerm supplies the noun used in all three
 * labels.
 */
package com.zenlario.app.features.addeditstudent

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.zenlario.app.core.designsystem.theme.OneSpaceTheme
import com.zenlario.app.core.designsystem.tokens.OpacityTokens
import com.zenlario.app.core.designsystem.tokens.SpacingTokens
import com.zenlario.app.features.addeditstudent.presentation.AddEditStudentIntent
import com.zenlario.app.features.addeditstudent.presentation.AddEditStudentUiState
import com.zenlario.app.features.addeditstudent.presentation.AddEditStudentViewModel

/**
 * Keeps no state of its own, so every render reflects uiState.value at composition time.
 */
internal class StudentTypeSectionContent(
    private val uiState: State<AddEditStudentUiState>,
    private val viewModel: AddEditStudentViewModel,
    private val getTerm: (String, String) -> String,
) {
    @Composable
    fun ColumnScope.Content() {
        Text(
            text = "Is this a new ${getTerm("student", "student")} or an existing one being migrated?",
            style = MaterialTheme.typography.bodySmall,
            color = OneSpaceTheme.colors.onSurfaceVariant,
        )
        Spacer(Modifier.height(4.dp))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(SpacingTokens.small),
            verticalAlignment = Alignment.Top,
        ) {
            // Each pair maps the raw value to its visible label; that raw value is both sent in
            // the intent and compared with studentType. The question text passes a lowercase
            // second argument to getTerm, while the labels pass a capitalised one.
            listOf(
                "new" to "New ${getTerm("student", "Student")}",
                "existing" to "Existing ${getTerm("student", "Student")}",
            ).forEach { (value, label) ->
                val isSelected = uiState.value.studentType == value
                // weight(1f) gives both boxes equal width. clip comes before background and
                // clickable, so the fill and the click ripple both follow the 10dp corners.
                // Tapping either box, even the selected one, sends StudentTypeChanged with its raw
                // value.
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .clip(RoundedCornerShape(10.dp))
                        .background(
                            if (isSelected) {
                                // Selection shows three ways at once: a translucent primary fill
                                // here, a 1.5dp primary border in place of a faint 1dp outline,
                                // and bold primary label text.
                                OneSpaceTheme.colors.primary.copy(
                                    alpha = OpacityTokens.subtle,
                                )
                            } else {
                                OneSpaceTheme.colors.surfaceVariant
                            },
                        ).border(
                            if (isSelected) 1.5.dp else 1.dp,
                            if (isSelected) {
                                OneSpaceTheme.colors.primary
                            } else {
                                OneSpaceTheme.colors.outline.copy(
                                    alpha = 0.2f,
                                )
                            },
                            RoundedCornerShape(10.dp),
                        ).clickable(
                            onClick = { viewModel.onIntent(AddEditStudentIntent.StudentTypeChanged(value)) },
                        ).padding(vertical = 12.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        text = label,
                        style = MaterialTheme.typography.bodySmall,
                        fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Normal,
                        color = if (isSelected) {
                            OneSpaceTheme.colors.primary
                        } else {
                            OneSpaceTheme.colors.onSurface
                        },
                    )
                }
            }
        }
        // Extra details are only shown for students migrated from elsewhere
        AnimatedVisibility(
            visible = uiState.value.studentType == "existing",
            enter = expandVertically(),
            exit = shrinkVertically(),
            content = existingStudentDetails(getTerm, uiState, viewModel),
        )
    }
}
