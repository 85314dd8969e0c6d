/*
 * Renders the seat map's unassigned students as a vertical list of rows, each with a gradient
 * initial avatar, the name, the status and an "Add" button. Every value comes from the current
 * SeatMapUiState snapshot, and reading it through State makes the list recompose when the state
 * changes. The button hands the view model, the student and the state read at click time to
 * handleUnassignedStudentClick.
 */
package com.zenlario.app.features.seatmap

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.zenlario.app.core.designsystem.tokens.ColorTokens
import com.zenlario.app.core.designsystem.tokens.SpacingTokens
import com.zenlario.app.features.seatmap.presentation.SeatMapUiState
import com.zenlario.app.features.seatmap.presentation.SeatMapViewModel

// Lists up to 20 unassigned students, followed by a count of the remaining ones.
@Composable
internal fun AnimatedVisibilityScope.SeatMapUnassignedStudentsContent(
    uiState: State<SeatMapUiState>,
    viewModel: SeatMapViewModel,
) {
    // Serves as the gap between rows, each row's vertical padding and the button's corner radius,
    // so changing it affects all three.
    val verticalSpacing = 6.dp
    // Also sets the spacer between avatar and text and the button's horizontal content padding.
    val itemCornerRadius = 8.dp
    Column(
        modifier = Modifier.fillMaxWidth().padding(horizontal = SpacingTokens.medium).padding(bottom = SpacingTokens.small),
        verticalArrangement = Arrangement.spacedBy(verticalSpacing),
    ) {
        // Drawn before any row, so the faint divider appears even when no students are unassigned.
        HorizontalDivider(color = MaterialTheme.colorScheme.outline.copy(alpha = 0.08f))
        // take(20) returns the whole list when it is shorter, and an empty list draws no rows at
        // all.
        uiState.value.unassignedStudents.take(20).forEach { student ->
            Row(
                modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(itemCornerRadius)).background(MaterialTheme.colorScheme.surface).padding(horizontal = SpacingTokens.small, vertical = verticalSpacing),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // A 30dp circle filled with a gradient from ColorTokens.info to the theme primary,
                // holding the name's initial.
                Box(
                    modifier = Modifier.size(30.dp).clip(CircleShape).background(
                        Brush.linearGradient(listOf(ColorTokens.info, MaterialTheme.colorScheme.primary)),
                    ),
                    contentAlignment = Alignment.Center,
                ) {
                    // A null name, or a name with no characters, gives '?', and otherwise the
                    // first character is uppercased, so "ana" shows "A".
                    Text(
                        text = (student.name?.firstOrNull() ?: '?').toString().uppercase(),
                        color = ColorTokens.white,
                        fontWeight = FontWeight.ExtraBold,
                        style = MaterialTheme.typography.labelSmall,
                    )
                }
                Spacer(Modifier.width(itemCornerRadius))
                // weight(1f) lets the text column take the width left over, which keeps the button
                // at the row's end however long the name is.
                Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.Top) {
                    // A null name reads "Unknown" here while the avatar shows '?'.
                    Text(
                        text = student.name ?: "Unknown",
                        color = MaterialTheme.colorScheme.onSurface,
                        fontWeight = FontWeight.SemiBold,
                        style = MaterialTheme.typography.bodySmall,
                    )
                    Text(
                        text = student.status ?: "--",
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.labelSmall,
                    )
                }
                // uiState.value is read inside the lambda, so the handler gets the state at the
                // moment of the click rather than the state from when the row was composed.
                OutlinedButton(
                    onClick = { handleUnassignedStudentClick(viewModel, student, uiState.value) },
                    modifier = Modifier.height(28.dp),
                    shape = RoundedCornerShape(verticalSpacing),
                    border = BorderStroke(1.dp, MaterialTheme.colorScheme.primary.copy(alpha = 0.5f)),
                    contentPadding = androidx.compose.foundation.layout.PaddingValues(horizontal = itemCornerRadius, vertical = 0.dp),
                ) {
                    Text(text = "Add", style = MaterialTheme.typography.labelSmall)
                }
            }
        }
        // The limit of 20 must match take(20) above. With 23 students, 20 rows appear and then "+
        // 3 more…", and with exactly 20 no footer is shown.
        if (uiState.value.unassignedStudents.size > 20) {
            Text(
                text = "+ ${uiState.value.unassignedStudents.size - 20} more…",
                modifier = Modifier.fillMaxWidth(),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.labelSmall,
            )
        }
    }
}
