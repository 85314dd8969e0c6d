package com.zenlario.app.features.studentdetails

import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zenlario.app.core.designsystem.components.OneSpaceButton
import com.zenlario.app.core.designsystem.components.OneSpaceCard
import com.zenlario.app.core.designsystem.components.OneSpaceChip
import com.zenlario.app.core.designsystem.components.OneSpaceTag
import com.zenlario.app.core.designsystem.components.OneSpaceTagType
import com.zenlario.app.core.designsystem.icons.OneSpaceIcons
import com.zenlario.app.core.designsystem.theme.OneSpaceTheme
import com.zenlario.app.core.designsystem.tokens.ColorTokens
import com.zenlario.app.core.designsystem.tokens.SpacingTokens
import com.zenlario.app.core.network.ShiftDto
import com.zenlario.app.core.network.StudentAttendanceItemDto
import com.zenlario.app.features.students.data.mapper.StudentUiModel

// Lays out the profile card, contact details, enrollment details, attendance history and
// action buttons of a student.
@Composable
private fun StudentProfileContent(
    model: StudentUiModel,
    shiftLabel: String,
    attendanceHistory: List<StudentAttendanceItemDto>,
    availableShifts: List<ShiftDto>,
    attendanceFilter: String = "month",
    showAllAttendance: Boolean = false,
    getTerm: (String, String) -> String,
    workspaceType: String = "library",
    onViewAllAttendance: () -> Unit = {},
    onAttendanceFilterChanged: (String) -> Unit = {},
    onEditClick: () -> Unit,
    onToggleStatusClick: () -> Unit,
    onPayClick: () -> Unit,
    onResetDeviceClick: () -> Unit,
    onDeleteClick: () -> Unit,
    onAssignSeatClick: () -> Unit,
    onVacateSeatClick: () -> Unit,
    onChangeShiftClick: () -> Unit,
    onBlockToggleClick: () -> Unit = {},
    onWhatsAppClick: () -> Unit = {}
) {
    // Padding comes after verticalScroll, so it sits inside the scrolled content and scrolls away
    // with it instead of staying fixed around the viewport.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(SpacingTokens.medium),
        verticalArrangement = Arrangement.spacedBy(SpacingTokens.medium)
    ) {
        // Header card
        OneSpaceCard {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Box(
                    modifier = Modifier
                        .size(64.dp)
                        .clip(CircleShape)
                        .background(
                            Brush.linearGradient(
                                colors = listOf(
                                    OneSpaceTheme.colors.avatarGradientStart,
                                    OneSpaceTheme.colors.avatarGradientMiddle,
                                    OneSpaceTheme.colors.avatarGradientEnd
                                )
                            )
                        ),
                    contentAlignment = Alignment.Center
                ) {
                    // take(1) on an empty name yields an empty string, so the avatar circle then
                    // shows no letter.
                    Text(
                        text = model.name.take(1).uppercase(),
                        style = MaterialTheme.typography.headlineMedium.copy(
                            color = ColorTokens.white,
                            fontWeight = FontWeight.Bold
                        )
                    )
                }
                
                Spacer(modifier = Modifier.width(SpacingTokens.medium))
                
                // weight(1f) gives the name column all width left after the 64dp avatar and its
                // spacer, so long names wrap instead of pushing the row wider.
                Column(modifier = Modifier.weight(1f)) {
                    Text(
                        text = model.name,
                        style = MaterialTheme.typography.titleLarge.copy(
                            fontWeight = FontWeight.ExtraBold,
                            fontSize = 20.sp
                        ),
                        color = OneSpaceTheme.colors.onSurface
                    )
                    
                    Spacer(modifier = Modifier.height(6.dp))
                    
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(6.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        OneSpaceTag(text = formatSeatLabel(model.seatLabel, workspaceType), type = OneSpaceTagType.Normal)
                        OneSpaceTag(text = model.statusText, type = model.statusType)
                        // The extra "QR Pending" tag is added only when the status text does not
                        // already mention pending, so an unactivated student whose status reads
                        // "Pending" gets a single pending tag, not two.
                        if (!model.isActivated && !model.statusText.lowercase().contains("pending")) {
                            OneSpaceTag(text = "QR Pending", type = OneSpaceTagType.Warning)
                        }
                        // Zero or negative daysLeft shows no tag; 1 to 5 is a warning and anything
                        // higher is info, so 3 shows "3d left" as a warning and 6 as info.
                        if (model.daysLeft > 0) {
                            OneSpaceTag(
                                text = "${model.daysLeft}d left",
                                type = if (model.daysLeft <= 5) OneSpaceTagType.Warning else OneSpaceTagType.Info
                            )
                        }
                    }
                }
            }
        }

        // Contact Information
        Text(
            text = "Contact Information",
            style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.Bold),
            color = OneSpaceTheme.colors.onBackground
        )
        OneSpaceCard {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(SpacingTokens.medium)
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Icon(imageVector = OneSpaceIcons.mail, contentDescription = null, modifier = Modifier.size(18.dp), tint = OneSpaceTheme.colors.onSurfaceVariant)
                    Spacer(modifier = Modifier.width(12.dp))
                    Text(text = model.email, style = MaterialTheme.typography.bodyMedium, color = OneSpaceTheme.colors.onSurface)
                }
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Icon(imageVector = OneSpaceIcons.phone, contentDescription = null, modifier = Modifier.size(18.dp), tint = OneSpaceTheme.colors.onSurfaceVariant)
                    Spacer(modifier = Modifier.width(12.dp))
                    Text(text = model.phone, style = MaterialTheme.typography.bodyMedium, color = OneSpaceTheme.colors.onSurface)
                }
            }
        }
        
        // Details Section
        Text(
            text = "Enrollment & Workspace Details",
            style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.Bold),
            color = OneSpaceTheme.colors.onBackground
        )
        OneSpaceCard {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(SpacingTokens.medium)
            ) {
                DetailRow(label = "${getTerm("seat", "Seat")} Assignment", value = formatSeatLabel(model.seatLabel, workspaceType))
                // A blank or whitespace-only shift label falls back to "No Shift Assigned" (or the
                // workspace's term for shift).
                DetailRow(label = "Selected ${getTerm("shift", "Shift")}", value = shiftLabel.ifBlank { "No ${getTerm("shift", "Shift")} Assigned" })
                // Only the literal "Joined " prefix is removed, so "Joined X" shows as "X"; a
                // label without that prefix is shown unchanged.
                DetailRow(label = "Admission Date", value = model.joinDateLabel.replace("Joined ", ""))
                DetailRow(label = "Status Badge", value = model.statusText)
                DetailRow(label = "Monthly Fee", value = model.feeFormatted)
                DetailRow(label = "Next Due Date", value = model.nextDueDate)
                // The row is hidden only when lastPaidDate is exactly "N/A"; any other placeholder
                // text still shows.
                if (model.lastPaidDate != "N/A") {
                    DetailRow(label = "Last Payment", value = model.lastPaidDate)
                }
            }
        }
        
        // This 16dp is added on top of the column's medium spacing, setting the attendance section
        // further apart.
        Spacer(Modifier.height(16.dp))
        Text(
            text = "Attendance Timeline History",
            style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.Bold),
            color = OneSpaceTheme.colors.onBackground
        )
        OneSpaceCard {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(SpacingTokens.small)
            ) {
                // Date Filters
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .horizontalScroll(rememberScrollState()),
                    horizontalArrangement = Arrangement.spacedBy(6.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The first value of each pair is the key passed to onAttendanceFilterChanged
                    // and compared with attendanceFilter; the default "month" matches none of
                    // them, so no chip starts selected.
                    val filters = listOf(
                        "today" to "Today",
                        "yesterday" to "Yesterday",
                        "7days" to "7 Days",
                        "30days" to "30 Days",
                        "3months" to "3 Months"
                    )
                    // A chip is selected only on an exact, case-sensitive match between its key
                    // and attendanceFilter.
                    filters.forEach { (key, label) ->
                        val isSelected = attendanceFilter == key
                        OneSpaceChip(
                            label = label,
                            selected = isSelected,
                            onClick = { onAttendanceFilterChanged(key) }
                        )
                    }
                }
                
                Spacer(modifier = Modifier.height(8.dp))
                
                if (attendanceHistory.isEmpty()) {
                    Text(
                        text = "No attendance logs found for selected period.",
                        style = MaterialTheme.typography.bodySmall,
                        color = OneSpaceTheme.colors.onSurfaceVariant,
                        modifier = Modifier.padding(vertical = 12.dp)
                    )
                } else {
                    // Every log is composed at once, because this sits in a scrolling Column
                    // rather than a lazy list; long histories grow the whole screen.
                    attendanceHistory.forEach { log ->
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(vertical = 6.dp),
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Column {
                                Text(text = log.date, color = OneSpaceTheme.colors.onSurface, style = MaterialTheme.typography.bodyMedium.copy(fontWeight = FontWeight.Bold))
                                // A blank check-in or check-out time is shown as "--" so both
                                // halves of the line always appear.
                                val inOutText = "In: ${log.check_in.ifBlank { "--" }}  •  Out: ${log.check_out.ifBlank { "--" }}"
                                // Minutes are split into hours and a remainder, so 135 reads "(2h
                                // 15m)" and 45 reads "(0h 45m)"; zero or negative durations add
                                // nothing.
                                val durationText = if (log.duration_minutes > 0) "  (${log.duration_minutes / 60}h ${log.duration_minutes % 60}m)" else ""
                                Text(text = "$inOutText$durationText", color = OneSpaceTheme.colors.onSurfaceVariant, style = MaterialTheme.typography.labelSmall)
                            }
                            // Statuses are compared lowercased, and both the spaced and
                            // underscored forms of missed exit map to Warning; any unlisted status
                            // falls back to Normal.
                            val statusType = when (log.status.lowercase()) {
                                "present", "inside" -> OneSpaceTagType.Info
                                "exited" -> OneSpaceTagType.Success
                                "missed exit", "missed_exit" -> OneSpaceTagType.Warning
                                else -> OneSpaceTagType.Normal
                            }
                            // A blank status is labelled "Present", but its tag type stays Normal
                            // because an empty string matches no branch of the mapping above.
                            OneSpaceTag(text = log.status.ifBlank { "Present" }, type = statusType)
                        }
                    }
                }
            }
        }
        
        Spacer(Modifier.height(16.dp))
        
        // Actions
        Text(
            text = "Actions Console",
            style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.Bold),
            color = OneSpaceTheme.colors.onBackground
        )

        // Row 1: Payment + Assignment
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(SpacingTokens.small),
            verticalAlignment = Alignment.Top
        ) {
            OneSpaceButton(
                text = "Record Payment",
                onClick = onPayClick,
                modifier = Modifier.weight(1f)
            )
            // A seat counts as held only when the label is non-blank and contains neither the "No
            // Seat" nor the "No Bed" placeholder; canVacate below repeats this exact test, so the
            // two must change together.
            val hasSeat = model.seatLabel.isNotBlank() && !model.seatLabel.contains("No Seat") && !model.seatLabel.contains("No Bed")
            OneSpaceButton(
                text = if (hasSeat) "Change ${getTerm("seat", "Seat")}" else "Assign ${getTerm("seat", "Seat")}",
                onClick = onAssignSeatClick,
                modifier = Modifier.weight(1f),
                isSecondary = true
            )
        }

        // Row 2: Shift Change + Reset Device / or Full width
        if (workspaceType != "gym") {
            // Outside gym workspaces, shift change and device reset share one row at equal width.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(SpacingTokens.small),
                verticalAlignment = Alignment.Top
            ) {
                OneSpaceButton(
                    text = "Change ${getTerm("shift", "Shift")}",
                    onClick = onChangeShiftClick,
                    modifier = Modifier.weight(1f),
                    isSecondary = true
                )
                OneSpaceButton(
                    text = "Reset Device",
                    onClick = onResetDeviceClick,
                    modifier = Modifier.weight(1f),
                    isSecondary = true
                )
            }
        } else {
            // Gym workspaces get no shift button, so device reset takes the full width on its own.
            OneSpaceButton(
                text = "Reset Device",
                onClick = onResetDeviceClick,
                modifier = Modifier.fillMaxWidth(),
                isSecondary = true
            )
        }

        // Row 3: Edit Profile
        OneSpaceButton(
            text = "Edit Profile",
            onClick = onEditClick,
            modifier = Modifier.fillMaxWidth(),
            isSecondary = true
        )

        // Row 4: Vacate Seat
        val canVacate = model.seatLabel.isNotBlank() && !model.seatLabel.contains("No Seat") && !model.seatLabel.contains("No Bed")
        // Vacating is offered only while a seat is held, using the same rule as the assign/change
        // label above.
        if (canVacate) {
            OneSpaceButton(
                text = "Vacate Current ${getTerm("seat", "Seat")}",
                onClick = onVacateSeatClick,
                modifier = Modifier.fillMaxWidth(),
                isSecondary = true
            )
        }

        // Row: WhatsApp Reminder
        if (model.phone.isNotBlank()) {
            // The reminder button appears only when the student has a non-blank phone number.
            OneSpaceButton(
                text = "💬 WhatsApp Reminder / Notice",
                onClick = onWhatsAppClick,
                modifier = Modifier.fillMaxWidth(),
                isSecondary = true
            )
        }

        // Row 5: Block/Unblock Student
        val isBlocked = model.statusText.lowercase() == "blocked"
        // The label flips only when the lowercased status is exactly "blocked"; onBlockToggleClick
        // defaults to a no-op when no handler is passed.
        OneSpaceButton(
            text = if (isBlocked) "Unblock ${getTerm("student", "Student")}" else "Block ${getTerm("student", "Student")}",
            onClick = onBlockToggleClick,
            modifier = Modifier.fillMaxWidth(),
            isSecondary = true
        )

        // The extra gap sets the destructive delete action apart from the regular actions above
        // it.
        Spacer(Modifier.height(16.dp))
        
        // The error-coloured outline and text mark delete as destructive, unlike the shared
        // OneSpaceButton style used for the other actions.
        OutlinedButton(
            onClick = onDeleteClick,
            modifier = Modifier.fillMaxWidth(),
            border = androidx.compose.foundation.BorderStroke(1.dp, OneSpaceTheme.colors.error.copy(alpha = 0.5f)),
            colors = ButtonDefaults.outlinedButtonColors(contentColor = OneSpaceTheme.colors.error)
        ) {
            Text("Delete ${getTerm("student", "Student")} Profile", fontWeight = FontWeight.SemiBold)
        }
        
        // Trailing space keeps the delete button clear of the bottom edge once scrolled to the
        // end.
        Spacer(Modifier.height(32.dp))
    }

}
