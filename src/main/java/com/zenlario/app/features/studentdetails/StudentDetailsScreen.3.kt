package com.zenlario.app.features.studentdetails

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.zenlario.app.core.designsystem.components.OneSpaceChip
import com.zenlario.app.core.designsystem.theme.OneSpaceTheme
import com.zenlario.app.features.students.data.mapper.StudentUiModel

@Composable
private fun WhatsAppMessageDialog(
    student: StudentUiModel,
    libraryName: String,
    onDismiss: () -> Unit
) {
    val context = LocalContext.current
    
    val name = student.name
    val fee = student.feeFormatted
    val seat = student.seatLabel
    val shift = student.shiftName
    val nextDue = student.nextDueDate
    val daysLeft = student.daysLeft
    // Lowercased so the contains() checks below match regardless of the status text's casing.
    val status = student.statusText.lowercase()

    // Keyed on student and libraryName, so the texts are rebuilt only when either changes. The
    // preselection below refers to entries by list position, so reordering this list changes which
    // template is preselected.
    val templates = remember(student, libraryName) {
        listOf(
            "🔴 Fee Due / Expired" to "Hello $name, your membership at $libraryName has expired. Please pay $fee to continue your seat ($seat). Thank you! - $libraryName",
            "🟡 Upcoming Renewal" to "Hello $name, your plan at $libraryName will expire on $nextDue ($daysLeft days left). Please renew on time to reserve your seat. - $libraryName",
            "⚠️ Seat Release Notice" to "Urgent Notice: Hello $name, your fee at $libraryName is overdue. Please renew today to prevent your seat ($seat) from being released. - $libraryName",
            "🟠 Absent Check" to "Hello $name, you are marked absent today at $libraryName. Please let us know if everything is fine. - $libraryName",
            "🟢 General Notice" to "Hello $name, update from $libraryName. Your Seat: $seat, Shift: $shift is active. Contact us for any help. - $libraryName",
            "💬 Blank Chat" to ""
        )
    }

    // Preselect the template that matches the student's current status
    var selectedIndex by remember {
        // Branch order matters: a status matching both groups, such as "expired" and "absent",
        // resolves to the fee template at index 0. Index 2 (Seat Release) and index 5 (Blank Chat)
        // are never preselected and can only be chosen by tapping.
        val index = when {
            status.contains("expired") || status.contains("due") || status.contains("unpaid") || status.contains("overdue") -> 0
            // The range is inclusive, so daysLeft of 1, 2 or 3 picks Upcoming Renewal. A value of
            // 0 or less falls through to the later branches unless the status text already
            // matched.
            status.contains("expiring") || (daysLeft in 1..3) -> 1
            status.contains("absent") -> 3
            else -> 4
        }
        mutableStateOf(index)
    }

    // Neither this nor selectedIndex is keyed, so both keep their first-composition values even if
    // student or libraryName change while the dialog is shown.
    var previewText by remember { mutableStateOf(templates[selectedIndex].second) }

    // The edited preview, not the template, is what gets sent. Uri.encode percent-encodes spaces,
    // emoji and '&' so the text survives as a single query value. The phone is inserted as given.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            Button(
                colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF25D366)),
                onClick = {
                    val uri = Uri.parse("https://wa.me/${student.phone}?text=${Uri.encode(previewText)}")
                    context.startActivity(Intent(Intent.ACTION_VIEW, uri))
                    onDismiss()
                }
            ) {
                Text(
                    text = "Send WhatsApp",
                    color = Color.White,
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.labelMedium
                )
            }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) {
                Text("Cancel", color = OneSpaceTheme.colors.onSurfaceVariant)
            }
        },
        title = {
            Column(
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = "💬 Send WhatsApp Message",
                    style = MaterialTheme.typography.titleMedium,
                    fontWeight = FontWeight.Bold,
                    color = OneSpaceTheme.colors.onSurface
                )
                Spacer(Modifier.height(2.dp))
                Text(
                    text = "To: $name (${student.phone})",
                    style = MaterialTheme.typography.bodySmall,
                    color = OneSpaceTheme.colors.onSurfaceVariant
                )
            }
        },
        text = {
            Column(
                horizontalAlignment = Alignment.Start,
                verticalArrangement = Arrangement.spacedBy(10.dp),
                modifier = Modifier
                    .fillMaxWidth()
                    .verticalScroll(rememberScrollState())
            ) {
                Text(
                    text = "Select Template:",
                    style = MaterialTheme.typography.labelMedium,
                    fontWeight = FontWeight.Bold,
                    color = OneSpaceTheme.colors.onSurface
                )

                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .horizontalScroll(rememberScrollState()),
                    horizontalArrangement = Arrangement.spacedBy(6.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    templates.forEachIndexed { index, pair ->
                        val isSelected = selectedIndex == index
                        // Keyed on index and text so each chip keeps the same lambda across
                        // recompositions. Tapping a chip replaces any manual edits in the preview
                        // with that template's text.
                        val onClick: () -> Unit = remember(index, pair.second) {
                            {
                                selectedIndex = index
                                previewText = pair.second
                            }
                        }
                        OneSpaceChip(
                            label = pair.first,
                            selected = isSelected,
                            onClick = onClick
                        )
                    }
                }

                Spacer(Modifier.height(4.dp))

                Text(
                    text = "Message Preview & Edit:",
                    style = MaterialTheme.typography.labelMedium,
                    fontWeight = FontWeight.Bold,
                    color = OneSpaceTheme.colors.onSurface
                )

                // No keys are needed because the lambda only writes to the delegated state.
                val onValueChange: (String) -> Unit = remember { { previewText = it } }

                OutlinedTextField(
                    value = previewText,
                    onValueChange = onValueChange,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(130.dp),
                    shape = RoundedCornerShape(10.dp),
                    textStyle = MaterialTheme.typography.bodySmall,
                    placeholder = {
                        Text(
                            text = "Type custom message or select a template above...",
                            style = MaterialTheme.typography.bodySmall,
                            color = OneSpaceTheme.colors.onSurfaceVariant
                        )
                    }
                )
            }
        }
    )
}
