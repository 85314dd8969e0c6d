/*
 * Shows one student's profile and the dialogs that act on it. The screen asks the view model to
 * load the record, then draws a loading, error or success layout from the state the view model
 * publishes. Terminology, workspace type and library name come from the session. Each dialog has
 * its own remembered flag, and StudentProfileContent only draws the record and reports clicks back
 * through the callbacks it is given. The dialogs sit in the same Box after the content, so they
 * draw above it; the payment and WhatsApp dialogs also need a loaded record. WhatsAppMessageDialog
 * builds message templates from the record, preselects one from the status and keeps an editable
 * preview.
 */
package com.zenlario.app.features.studentdetails

import android.content.Intent
import android.net.Uri
import android.widget.Toast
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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zenlario.app.core.architecture.OneSpaceUiState
import com.zenlario.app.core.architecture.UiEvent
import com.zenlario.app.core.designsystem.components.OneSpaceBottomSheet
import com.zenlario.app.core.designsystem.components.OneSpaceButton
import com.zenlario.app.core.designsystem.components.OneSpaceCard
import com.zenlario.app.core.designsystem.components.OneSpaceChip
import com.zenlario.app.core.designsystem.components.OneSpaceEmptyState
import com.zenlario.app.core.designsystem.components.OneSpaceSkeleton
import com.zenlario.app.core.designsystem.components.OneSpaceSkeletonType
import com.zenlario.app.core.designsystem.components.OneSpaceTag
import com.zenlario.app.core.designsystem.components.OneSpaceTagType
import com.zenlario.app.core.designsystem.components.OneSpaceTopBar
import com.zenlario.app.core.designsystem.foundation.LocalOneSpaceHaptics
import com.zenlario.app.core.designsystem.foundation.OneSpaceHapticType
import com.zenlario.app.core.designsystem.icons.OneSpaceIcons
import com.zenlario.app.core.designsystem.theme.OneSpaceTheme
import com.zenlario.app.core.designsystem.tokens.ColorTokens
import com.zenlario.app.core.designsystem.tokens.SpacingTokens
import com.zenlario.app.core.network.ShiftDto
import com.zenlario.app.core.network.StudentAttendanceItemDto
import com.zenlario.app.core.session.SessionManager
import com.zenlario.app.features.studentdetails.presentation.StudentDetailsIntent
import com.zenlario.app.features.studentdetails.presentation.StudentDetailsViewModel
import com.zenlario.app.features.students.data.mapper.StudentUiModel

/**
 * Connects the view model and session to the profile UI. studentId keys the load effect. onSuccess
 * and onBackClick are called only together, when the view model emits NavigateBack. onEditClick
 * goes unchanged to the Edit Profile button.
 */
@Composable
fun StudentDetailsScreen(
    studentId: String,
    viewModel: StudentDetailsViewModel,
    sessionManager: SessionManager,
    modifier: Modifier = Modifier,
    onBackClick: () -> Unit = {},
    onEditClick: () -> Unit = {},
    onSuccess: () -> Unit = {}
) {
    // The event collector below captures this context when it starts. Its key is Unit, so it keeps
    // this first context for as long as the screen stays composed.
    val context = LocalContext.current

    // Collect one-off UI events from the view model
    LaunchedEffect(Unit) {
        // collect suspends while the effect runs, so events are handled until the screen leaves
        // composition. The Unit key keeps recomposition from restarting the collector. Any event
        // other than a snackbar or back navigation is ignored.
        viewModel.uiEvent.collect { event ->
            when (event) {
                is UiEvent.ShowSnackbar -> Toast.makeText(context, event.message, Toast.LENGTH_SHORT).show()
                is UiEvent.NavigateBack -> {
                    // onSuccess runs before onBackClick, so the caller is told the action finished
                    // before this screen is left.
                    onSuccess()
                    onBackClick()
                }
                else -> Unit
            }
        }
    }

    // Keyed on studentId, so the load intent is sent on first composition and again only when a
    // different id arrives. Recomposition alone never reloads. The error state's Retry button
    // sends the same intent by hand.
    LaunchedEffect(studentId) {
        viewModel.onIntent(StudentDetailsIntent.LoadDetails(studentId))
    }

    // Each collectAsState recomposes the screen when its flow emits, so the values read below
    // follow the latest view model and session state.
    val state by viewModel.state.collectAsState()
    val terminology by sessionManager.terminology.collectAsState()
    // A null workspace type falls back to "library". StudentProfileContent compares this string
    // with "gym" to choose the button layout, and passes it to formatSeatLabel.
    val workspaceType = sessionManager.workspaceType.collectAsState().value ?: "library"
    val sessionUser by sessionManager.sessionUser.collectAsState()
    // With no session user, or no library name on it, the WhatsApp templates say "Library".
    val libraryName = sessionUser?.libraryName ?: "Library"
    // Keyed on terminology, so a new lookup is made only when the map changes. The lookup returns
    // the mapped word for a key, or else the given default. For example, getTerm("seat", "Seat")
    // yields "Seat" when the map has no "seat" entry.
    val getTerm = remember(terminology) { { key: String, default: String -> terminology[key] ?: default } }
    // These are copied into local vals so that the when below can smart-cast detailsState to each
    // subtype.
    val detailsState = state.detailsState
    val attendanceHistory = state.attendanceHistory
    val availableShifts = state.availableShifts
    val attendanceFilter = state.attendanceFilter
    val showAllAttendance = state.showAllAttendance
    
    // The handlers built below for status, payment, reset, delete and seat clicks receive this
    // provider, and so does the seat dialog's confirm button.
    val hapticProvider = LocalOneSpaceHaptics.current
    
    // Dialog States
    val payInProgress = remember { mutableStateOf(false) }
    // Each show flag displays one dialog while it is true. payInProgress turns off the Confirm
    // Payment button once it is pressed. All of them are held with remember rather than saved
    // state, so an open dialog is not kept if the activity is recreated.
    val showPayDialog = remember { mutableStateOf(false) }
    val showResetConfirm = remember { mutableStateOf(false) }
    val showDeleteConfirm = remember { mutableStateOf(false) }
    // PayStudent receives this local value. Nothing in this screen reassigns it, so it stays
    // "continue".
    val renewalMode = "continue"
    
    val showAssignSeatDialog = remember { mutableStateOf(false) }
    // Holds the text typed into the assign-seat field. The handler that opens that dialog receives
    // it together with the model.
    val seatInput = remember { mutableStateOf("") }

    val showChangeShiftDialog = remember { mutableStateOf(false) }
    val showWhatsAppDialog = remember { mutableStateOf(false) }
    val selectedShiftName = remember { mutableStateOf("") }
    // Holds the shift choice for the change-shift sheet. StudentDetailsBottomSheetContent receives
    // both values along with the sheet's flag.
    val selectedShiftId = remember { mutableStateOf("") }

    // The transparent container lets the gradient Box show through. The background is applied
    // before the padding, so the gradient also fills the inset under the top bar while the content
    // starts below it.
    Scaffold(
        modifier = modifier,
        topBar = {
            OneSpaceTopBar(
                title = getTerm("student", "Student") + " Profile",
                navigationIcon = OneSpaceIcons.back,
                onNavigationClick = onBackClick
            )
        },
        containerColor = Color.Transparent
    ) { innerPadding ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    Brush.verticalGradient(
                        listOf(
                            OneSpaceTheme.colors.backgroundGradientStart,
                            OneSpaceTheme.colors.backgroundGradientEnd
                        )
                    )
                )
                .padding(innerPadding),
            contentAlignment = Alignment.TopStart
        ) {
            // Only the loading, error and success states draw anything here. Any other state
            // leaves the Box empty except for an open dialog.
            when (detailsState) {
                is OneSpaceUiState.Loading -> {
                    Column(
                        modifier = Modifier.fillMaxSize().padding(SpacingTokens.medium),
                        verticalArrangement = Arrangement.spacedBy(SpacingTokens.medium)
                    ) {
                        // The skeleton fills the space while the first load, or a retry, is in
                        // flight.
                        OneSpaceSkeleton(type = OneSpaceSkeletonType.List)
                    }
                }
                is OneSpaceUiState.Error -> {
                    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                        // The error message from the state is shown as it is, and Retry asks for
                        // the same student again.
                        OneSpaceEmptyState(
                            title = "Error Loading Profile",
                            message = detailsState.message,
                            actionLabel = "Retry",
                            onActionClick = { viewModel.onIntent(StudentDetailsIntent.LoadDetails(studentId)) }
                        )
                    }
                }
                is OneSpaceUiState.Success -> {
                    // Success carries the StudentUiModel. Every profile section reads it, and so
                    // do the payment and WhatsApp dialogs.
                    val model = detailsState.data

                    // Each action either opens one of the dialogs below through its flag or sends
                    // an intent straight to the view model.
                    StudentProfileContent(
                        model = model,
                        shiftLabel = model.shiftName,
                        attendanceHistory = attendanceHistory,
                        availableShifts = availableShifts,
                        attendanceFilter = attendanceFilter,
                        showAllAttendance = showAllAttendance,
                        getTerm = getTerm,
                        workspaceType = workspaceType,
                        onViewAllAttendance = ShowAllAttendanceAction(viewModel),
                        onAttendanceFilterChanged = AttendanceFilterChange(viewModel),
                        onEditClick = onEditClick,
                        onToggleStatusClick = ToggleStatusAction(hapticProvider, viewModel),
                        onPayClick = PayConfirmOpenAction(hapticProvider, payInProgress, showPayDialog),
                        onResetDeviceClick = ResetConfirmOpenAction(hapticProvider, showResetConfirm),
                        onDeleteClick = DeleteConfirmOpenAction(hapticProvider, showDeleteConfirm),
                        onAssignSeatClick = AssignSeatClick(hapticProvider, model, seatInput, showAssignSeatDialog),
                        onVacateSeatClick = { viewModel.onIntent(StudentDetailsIntent.VacateSeat) },
                        onChangeShiftClick = { showChangeShiftDialog.value = true },
                        onBlockToggleClick = { viewModel.onIntent(StudentDetailsIntent.ToggleBlock) },
                        onWhatsAppClick = { showWhatsAppDialog.value = true }
                    )
                }
                else -> {}
            }

            // --- PAYMENT DIALOG ---
            if (showPayDialog.value && detailsState is OneSpaceUiState.Success) {
                // The dialog checks Success again because it reads the fee from the model. If the
                // state leaves Success while the flag is true, the dialog disappears but the flag
                // is not cleared.
                val model = detailsState.data
                // Confirm sets payInProgress before it sends PayStudent, and the button stays
                // disabled while that value is true. Then it closes the dialog. Cancel and
                // dismissing only clear the show flag.
                AlertDialog(
                    onDismissRequest = { showPayDialog.value = false },
                    confirmButton = {
                        Button(
                            onClick = {
                                payInProgress.value = true
                                viewModel.onIntent(StudentDetailsIntent.PayStudent(renewalMode))
                                showPayDialog.value = false
                            },
                            enabled = !payInProgress.value
                        ) {
                            Text("Confirm Payment")
                        }
                    },
                    dismissButton = {
                        TextButton(onClick = { showPayDialog.value = false }) {
                            Text("Cancel", color = Color.White.copy(alpha = 0.7f))
                        }
                    },
                    title = { Text("Record Payment", fontWeight = FontWeight.Bold) },
                    text = {
                        Text(
                            "Record payment for this ${getTerm("student", "student").lowercase()} " +
                                "(dues: ${model.feeFormatted}, renewal: $renewalMode)?",
                            color = Color.White.copy(alpha = 0.8f)
                        )
                    }
                )
            }

            // --- ASSIGN SEAT DIALOG ---
            if (showAssignSeatDialog.value) {
                // The seat text is trimmed and must be a whole number; the button stays disabled
                // until it is.
                val seatNumber = seatInput.value.trim().toIntOrNull()
                // Worked example: " 14 " trims to "14" and becomes 14, so Assign is enabled. "14b"
                // or an empty field gives null, so the button stays disabled. The null check
                // inside onClick still guards the intent.
                AlertDialog(
                    onDismissRequest = { showAssignSeatDialog.value = false },
                    confirmButton = {
                        Button(onClick = {
                            hapticProvider.trigger(OneSpaceHapticType.Success)
                            seatNumber?.let { viewModel.onIntent(StudentDetailsIntent.AssignSeat(it)) }
                            showAssignSeatDialog.value = false
                        }, enabled = seatNumber != null) {
                            // The button label and the dialog title both use the terminology word
                            // for seat, so a workspace that renames seats sees its own word.
                            Text("Assign ${getTerm("seat", "Seat")}")
                        }
                    },
                    dismissButton = {
                        TextButton(onClick = { showAssignSeatDialog.value = false }) {
                            Text("Cancel", color = Color.White.copy(alpha = 0.7f))
                        }
                    },
                    title = { Text("Assign ${getTerm("seat", "Seat")}", fontWeight = FontWeight.Bold) },
                    text = {
                        OutlinedTextField(
                            value = seatInput.value,
                            onValueChange = { seatInput.value = it },
                            label = { Text("${getTerm("seat", "Seat")} Number") },
                            singleLine = true
                        )
                    }
                )
            }
            
            // --- CHANGE SHIFT BOTTOM SHEET ---
            if (showChangeShiftDialog.value) {
                // The first argument clears the flag. When the sheet calls it, the flag goes false
                // and the sheet leaves composition.
                OneSpaceBottomSheet({ showChangeShiftDialog.value = false }) {
                    // availableShifts comes from the same state object, so the list shown in the
                    // sheet updates while the sheet is open.
                    StudentDetailsBottomSheetContent(getTerm, selectedShiftName, selectedShiftId, availableShifts, showChangeShiftDialog, viewModel)
                }
            }
            
            // --- RESET CONFIRM ---
            if (showResetConfirm.value) {
                // A single handler sends ResetDevice and then closes the dialog.
                // ResetDismissButton builds the dismiss button from the same flag.
                AlertDialog(
                    onDismissRequest = { showResetConfirm.value = false },
                    confirmButton = {
                        Button(onClick = {
                            viewModel.onIntent(StudentDetailsIntent.ResetDevice); showResetConfirm.value = false
                        }, colors = ButtonDefaults.buttonColors(containerColor = Color(0xFFDC2626))) {
                            Text("Yes, Reset Device")
                        }
                    },
                    dismissButton = { ResetDismissButton(showResetConfirm) },
                    title = { Text("Reset device authorization?", fontWeight = FontWeight.Bold, color = Color(0xFFF87171)) },
                    text = { 
                        Text(
                            "The ${getTerm("student", "student").lowercase()} will have to register their device again before the next check-in.", 
                            color = Color.White.copy(alpha = 0.8f)
                        ) 
                    }
                )
            }
            
            // --- DELETE CONFIRM ---
            if (showDeleteConfirm.value) {
                // Each part of the delete dialog is its own composable, and every one receives the
                // flag. The view model goes only to DeleteConfirmButton, so how the deletion is
                // sent is set inside it.
                AlertDialog(
                    onDismissRequest = DismissDeleteConfirmAction(showDeleteConfirm),
                    confirmButton = { DeleteConfirmButton(viewModel, showDeleteConfirm) },
                    dismissButton = { DeleteDismissButton(showDeleteConfirm) },
                    title = { DeleteProfileTitle(getTerm) },
                    text = { DeleteWarningText(getTerm) }
                )
            }
            
            // --- WHATSAPP DIALOG ---
            if (showWhatsAppDialog.value && detailsState is OneSpaceUiState.Success) {
                val model = detailsState.data
                // Like the payment dialog, this one needs the loaded model. libraryName is the
                // session value, or the "Library" fallback.
                WhatsAppMessageDialog(
                    student = model,
                    libraryName = libraryName,
                    onDismiss = DismissWhatsAppDialogAction(showWhatsAppDialog)
                )
            }
        }
    }
}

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
    // The whole profile scrolls as one Column. The padding comes after verticalScroll, so it sits
    // inside the scrolled area and moves with the content.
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
                    // The avatar shows the first character of the name in upper case. For example,
                    // a name starting with "a" shows "A".
                    Text(
                        text = model.name.take(1).uppercase(),
                        style = MaterialTheme.typography.headlineMedium.copy(
                            color = ColorTokens.white,
                            fontWeight = FontWeight.Bold
                        )
                    )
                }
                
                Spacer(modifier = Modifier.width(SpacingTokens.medium))
                
                // weight(1f) gives this column the width left after the 64dp avatar and the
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
                        // The seat tag uses formatSeatLabel with the workspace type, the same text
                        // the Enrollment section shows.
                        OneSpaceTag(text = formatSeatLabel(model.seatLabel, workspaceType), type = OneSpaceTagType.Normal)
                        OneSpaceTag(text = model.statusText, type = model.statusType)
                        // The QR tag is added only when the student is not activated and the
                        // status text does not already contain "pending" in any case. A status
                        // that already mentions pending is not followed by this tag.
                        if (!model.isActivated && !model.statusText.lowercase().contains("pending")) {
                            OneSpaceTag(text = "QR Pending", type = OneSpaceTagType.Warning)
                        }
                        // The days-left tag appears only for positive counts, and five or fewer
                        // makes it a warning. For example, daysLeft 3 shows "3d left" as Warning,
                        // 12 shows "12d left" as Info, and 0 or a negative value shows no tag.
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
                    // The icons pass a null contentDescription, so only the email and phone text
                    // beside them is described.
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
                // A blank shift label is replaced with "No Shift Assigned", using the terminology
                // word for shift.
                DetailRow(label = "Selected ${getTerm("shift", "Shift")}", value = shiftLabel.ifBlank { "No ${getTerm("shift", "Shift")} Assigned" })
                // replace strips every "Joined " in the label, so "Joined <date>" shows just the
                // date. A label without that text is shown unchanged.
                DetailRow(label = "Admission Date", value = model.joinDateLabel.replace("Joined ", ""))
                DetailRow(label = "Status Badge", value = model.statusText)
                DetailRow(label = "Monthly Fee", value = model.feeFormatted)
                DetailRow(label = "Next Due Date", value = model.nextDueDate)
                // The Last Payment row is hidden only when the value is exactly "N/A". Any other
                // text, including a blank one, still shows the row.
                if (model.lastPaidDate != "N/A") {
                    DetailRow(label = "Last Payment", value = model.lastPaidDate)
                }
            }
        }
        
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
                    // Each pair maps a filter key, sent back through onAttendanceFilterChanged, to
                    // its chip label. A chip is selected only when attendanceFilter equals its
                    // key. With a key outside this list, such as the parameter default "month", no
                    // chip shows as selected.
                    val filters = listOf(
                        "today" to "Today",
                        "yesterday" to "Yesterday",
                        "7days" to "7 Days",
                        "30days" to "30 Days",
                        "3months" to "3 Months"
                    )
                    // AttendanceFilterSelected is built for each chip with that chip's key.
                    filters.forEach { (key, label) ->
                        val isSelected = attendanceFilter == key
                        OneSpaceChip(
                            label = label,
                            selected = isSelected,
                            onClick = AttendanceFilterSelected(onAttendanceFilterChanged, key)
                        )
                    }
                }
                
                Spacer(modifier = Modifier.height(8.dp))
                
                // An empty history shows one line of text, and then neither the rows nor the View
                // all button appear.
                if (attendanceHistory.isEmpty()) {
                    Text(
                        text = "No attendance logs found for selected period.",
                        style = MaterialTheme.typography.bodySmall,
                        color = OneSpaceTheme.colors.onSurfaceVariant,
                        modifier = Modifier.padding(vertical = 12.dp)
                    )
                } else {
                    // Every shown log is composed at once, because this sits in a scrolling
                    // Column rather than a lazy list; the first five show until "View all".
                    (if (showAllAttendance) attendanceHistory else attendanceHistory.take(5)).forEach { log ->
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(vertical = 6.dp),
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Column {
                                Text(text = log.date, color = OneSpaceTheme.colors.onSurface, style = MaterialTheme.typography.bodyMedium.copy(fontWeight = FontWeight.Bold))
                                // A blank check-in or check-out time shows as "--", so a student
                                // still inside reads "Out: --".
                                val inOutText = "In: ${log.check_in.ifBlank { "--" }}  •  Out: ${log.check_out.ifBlank { "--" }}"
                                // Example: 135 minutes gives "  (2h 15m)", from integer division
                                // and remainder by 60. Zero or fewer minutes leaves the duration
                                // out.
                                val durationText = if (log.duration_minutes > 0) "  (${log.duration_minutes / 60}h ${log.duration_minutes % 60}m)" else ""
                                Text(text = "$inOutText$durationText", color = OneSpaceTheme.colors.onSurfaceVariant, style = MaterialTheme.typography.labelSmall)
                            }
                            // The status is matched in lower case, so "Inside" and "INSIDE" both
                            // map to Info. Both spellings of missed exit give Warning. Anything
                            // else, including a blank status, gives Normal.
                            val statusType = when (log.status.lowercase()) {
                                "present", "inside" -> OneSpaceTagType.Info
                                "exited" -> OneSpaceTagType.Success
                                "missed exit", "missed_exit" -> OneSpaceTagType.Warning
                                else -> OneSpaceTagType.Normal
                            }
                            // A blank status is shown as "Present". Because it matched no case
                            // above, it keeps the Normal style rather than Info.
                            OneSpaceTag(text = log.status.ifBlank { "Present" }, type = statusType)
                        }
                    }
                    // Example: with the list collapsed, 8 logs show five rows and "View all (8)".
                    // With exactly 5 logs, no button appears because nothing is hidden.
                    if (!showAllAttendance && attendanceHistory.size > 5) {
                        TextButton(onClick = onViewAllAttendance) {
                            Text("View all (${attendanceHistory.size})")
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
            // This button calls onPayClick. The outer screen uses that to open the confirmation
            // dialog rather than to record the payment at once.
            OneSpaceButton(
                text = "Record Payment",
                onClick = onPayClick,
                modifier = Modifier.weight(1f)
            )
            // A seat counts as assigned when the label is not blank and contains neither "No Seat"
            // nor "No Bed". The raw seat label is tested, not the formatted one. For example, "No
            // Seat Assigned" makes the button read Assign, while "12" makes it read Change.
            val hasSeat = model.seatLabel.isNotBlank() && !model.seatLabel.contains("No Seat") && !model.seatLabel.contains("No Bed")
            // Both labels call the same onAssignSeatClick, so assigning a seat and changing it
            // open the same dialog.
            OneSpaceButton(
                text = if (hasSeat) "Change ${getTerm("seat", "Seat")}" else "Assign ${getTerm("seat", "Seat")}",
                onClick = onAssignSeatClick,
                modifier = Modifier.weight(1f),
                isSecondary = true
            )
        }

        // Row 2: Shift Change + Reset Device / or Full width
        if (workspaceType != "gym") {
            // Gym workspaces get no shift button. In that case Reset Device takes the full width
            // instead of sharing this row.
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
        // canVacate uses the same rule as hasSeat, so Vacate appears exactly when the seat button
        // reads Change.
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
            // The WhatsApp button appears only with a non-blank phone, so the dialog is never
            // opened without a number to show.
            OneSpaceButton(
                text = "💬 WhatsApp Reminder / Notice",
                onClick = onWhatsAppClick,
                modifier = Modifier.fillMaxWidth(),
                isSecondary = true
            )
        }

        // Row 5: Block/Unblock Student
        val isBlocked = model.statusText.lowercase() == "blocked"
        // isBlocked is true only when the status text is "Blocked" in any case, with nothing
        // longer. That switches the label to Unblock. The same handler is called either way.
        OneSpaceButton(
            text = if (isBlocked) "Unblock ${getTerm("student", "Student")}" else "Block ${getTerm("student", "Student")}",
            onClick = onBlockToggleClick,
            modifier = Modifier.fillMaxWidth(),
            isSecondary = true
        )

        Spacer(Modifier.height(16.dp))
        
        // This is the only outlined button here. Its border is the error colour at half alpha and
        // its text is the full error colour, which sets it apart from the actions above.
        OutlinedButton(
            onClick = onDeleteClick,
            modifier = Modifier.fillMaxWidth(),
            border = androidx.compose.foundation.BorderStroke(1.dp, OneSpaceTheme.colors.error.copy(alpha = 0.5f)),
            colors = ButtonDefaults.outlinedButtonColors(contentColor = OneSpaceTheme.colors.error)
        ) {
            Text("Delete ${getTerm("student", "Student")} Profile", fontWeight = FontWeight.SemiBold)
        }
        
        Spacer(Modifier.height(32.dp))
    }

}

/**
 * Lets the user pick a template, edit it and send it to the student over WhatsApp. Cancel and
 * dismissing outside the dialog call onDismiss, and the send handler also receives onDismiss. The
 * values read from student fill the template text.
 */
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
    // The status is lower-cased once, so every preselection check below ignores case.
    val status = student.statusText.lowercase()

    // Keyed on student and libraryName, so the list is rebuilt when either one changes. The first
    // element of each pair is the chip label and the second is the message text. The last entry is
    // an empty message for writing from scratch.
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
    val selectedIndex = remember {
        // The checks run in order and the first match wins. "overdue" contains "due" and picks 0.
        // "expiring soon" picks 1, and so does an "active" status with daysLeft 2. "absent" with
        // daysLeft 2 also picks 1, because the days check comes first. Anything else picks 4.
        // Indexes 2 and 5 are reached only by tapping a chip.
        val index = when {
            status.contains("expired") || status.contains("due") || status.contains("unpaid") || status.contains("overdue") -> 0
            status.contains("expiring") || (daysLeft in 1..3) -> 1
            status.contains("absent") -> 3
            else -> 4
        }
        // This remember has no keys. The choice is made only on the dialog's first composition and
        // is not redone if the status changes while the dialog is open.
        mutableStateOf(index)
    }

    // This remember is also unkeyed. The preview starts as the text of the preselected template
    // and then changes only when a chip is tapped or the user types.
    val previewText = remember { mutableStateOf(templates[selectedIndex.value].second) }

    // The edited preview, not the template, is what gets sent, to the phone in international form
    // (SendWhatsAppMessage).
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            Button(
                colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF25D366)),
                onClick = SendWhatsAppMessage(student, context, onDismiss, previewText)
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
                // The phone appears here exactly as stored in the model.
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

                // The six chip labels scroll sideways, so they stay on one line even on narrow
                // screens.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .horizontalScroll(rememberScrollState()),
                    horizontalArrangement = Arrangement.spacedBy(6.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    templates.forEachIndexed { index, pair ->
                        val isSelected = selectedIndex.value == index
                        // Keyed on index and text. A rebuilt template list gives handlers that
                        // carry the new text, while chips that did not change keep the same
                        // handler across recompositions.
                        val onClick: () -> Unit = remember(index, pair.second) {
                            SelectTemplate(index, pair.second, selectedIndex, previewText)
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

                // No keys are needed because the handler only writes to the remembered state.
                val onValueChange: (String) -> Unit = remember { CurrentMessageChanged(previewText) }

                // The field has a fixed height of 130dp. The placeholder shows whenever the
                // preview is empty, for example after choosing Blank Chat or clearing the text.
                OutlinedTextField(
                    value = previewText.value,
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
