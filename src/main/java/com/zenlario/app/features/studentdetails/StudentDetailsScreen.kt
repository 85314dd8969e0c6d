package com.zenlario.app.features.studentdetails

import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import com.zenlario.app.core.architecture.OneSpaceUiState
import com.zenlario.app.core.architecture.UiEvent
import com.zenlario.app.core.designsystem.components.OneSpaceBottomSheet
import com.zenlario.app.core.designsystem.components.OneSpaceEmptyState
import com.zenlario.app.core.designsystem.components.OneSpaceSkeleton
import com.zenlario.app.core.designsystem.components.OneSpaceSkeletonType
import com.zenlario.app.core.designsystem.components.OneSpaceTopBar
import com.zenlario.app.core.designsystem.foundation.LocalOneSpaceHaptics
import com.zenlario.app.core.designsystem.icons.OneSpaceIcons
import com.zenlario.app.core.designsystem.theme.OneSpaceTheme
import com.zenlario.app.core.designsystem.tokens.SpacingTokens
import com.zenlario.app.core.session.SessionManager
import com.zenlario.app.features.studentdetails.presentation.StudentDetailsIntent
import com.zenlario.app.features.studentdetails.presentation.StudentDetailsViewModel

/**
 * Screen-local flags only open dialogs and sheets; every data change goes through
 * viewModel.onIntent, and results come back through state or uiEvent.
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
    // The Toast in the event collector below uses this context, read once when the screen enters
    // composition.
    val context = LocalContext.current

    // Collect one-off UI events from the view model
    LaunchedEffect(Unit) {
        // Keyed on Unit, so one collector runs for the whole time the screen stays in composition
        // and is not restarted on recomposition.
        viewModel.uiEvent.collect { event ->
            when (event) {
                is UiEvent.ShowToast -> Toast.makeText(context, event.message, Toast.LENGTH_SHORT).show()
                is UiEvent.NavigateBack -> {
                    // onSuccess runs before onBackClick so the caller can react to the completed
                    // action before the screen is popped.
                    onSuccess()
                    onBackClick()
                }
                else -> Unit
            }
        }
    }

    // Keyed on studentId, so details load again whenever a different id is passed; recompositions
    // with the same id do not reload.
    LaunchedEffect(studentId) {
        viewModel.onIntent(StudentDetailsIntent.LoadDetails(studentId))
    }

    val state by viewModel.state.collectAsState()
    val terminology by sessionManager.terminology.collectAsState()
    val workspaceType by sessionManager.workspaceType.collectAsState()
    val sessionUser by sessionManager.sessionUser.collectAsState()
    // Falls back to "Library" when there is no session user or its libraryName is null.
    val libraryName = sessionUser?.libraryName ?: "Library"
    // Keyed on terminology so the lookup lambda is rebuilt only when the map changes. A key
    // missing from the map yields the given default, e.g. getTerm("seat", "Seat") returns "Seat"
    // when "seat" is absent.
    val getTerm = remember(terminology) { { key: String, default: String -> terminology[key] ?: default } }
    val detailsState = state.detailsState
    val attendanceHistory = state.attendanceHistory
    val availableShifts = state.availableShifts
    val attendanceFilter = state.attendanceFilter
    val showAllAttendance = state.showAllAttendance
    
    val hapticProvider = LocalOneSpaceHaptics.current
    
    // Dialog States
    var payInProgress by remember { mutableStateOf(false) }
    // These flags use remember, not rememberSaveable, so an open dialog and its typed input are
    // lost if the activity is recreated.
    var showPayDialog by remember { mutableStateOf(false) }
    var showResetConfirm by remember { mutableStateOf(false) }
    var showDeleteConfirm by remember { mutableStateOf(false) }
    // RecordPayment receives this local value. Nothing in this screen reassigns it, so it stays
    // "continue".
    var renewalMode by remember { mutableStateOf("continue") }
    
    // seatInput is filled with the current seat each time the assign dialog is opened.
    var showAssignSeatDialog by remember { mutableStateOf(false) }
    var seatInput by remember { mutableStateOf("") }

    var showChangeShiftDialog by remember { mutableStateOf(false) }
    var showWhatsAppDialog by remember { mutableStateOf(false) }
    // The shift selection is not cleared when the sheet closes, so a reopened sheet shows the
    // previous choice. An empty id means no shift has been picked.
    var selectedShiftName by remember { mutableStateOf("") }
    var selectedShiftId by remember { mutableStateOf("") }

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
            // Only Loading, Error and Success draw content. Any other state shows an empty box,
            // but the dialogs below are still evaluated.
            when (detailsState) {
                is OneSpaceUiState.Loading -> {
                    Column(
                        modifier = Modifier.fillMaxSize().padding(SpacingTokens.medium),
                        verticalArrangement = Arrangement.spacedBy(SpacingTokens.medium)
                    ) {
                        OneSpaceSkeleton(type = OneSpaceSkeletonType.List)
                    }
                }
                is OneSpaceUiState.Error -> {
                    // Retry sends the same LoadDetails intent as the initial load.
                    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                        OneSpaceEmptyState(
                            title = "Error Loading Profile",
                            message = detailsState.message,
                            actionLabel = "Retry",
                            onActionClick = { viewModel.onIntent(StudentDetailsIntent.LoadDetails(studentId)) }
                        )
                    }
                }
                is OneSpaceUiState.Success -> {
                    val model = detailsState.data
                    val shiftName = model.shiftName
                    
                    // Some callbacks only send an intent to the view model (pay, change shift,
                    // WhatsApp). Their matching "Show…Ui" or "Confirmed" callbacks set the local
                    // flags that open the UI, so the content decides when each step happens.
                    StudentProfileContent(
                        model = model,
                        shiftName = shiftName,
                        attendanceHistory = attendanceHistory,
                        availableShifts = availableShifts,
                        attendanceFilter = attendanceFilter,
                        showAllAttendance = showAllAttendance,
                        getTerm = getTerm,
                        workspaceType = workspaceType,
                        onProcessPayment = {
                            viewModel.onIntent(StudentDetailsIntent.ProcessPayment)
                        },
                        onRenewalModeChange = { mode -> 
                            viewModel.onIntent(StudentDetailsIntent.EditRenewalModeChanged(mode)) 
                        },
                        onEditClick = onEditClick,
                        onPayClick = {
                            hapticProvider.click()
                            viewModel.onIntent(StudentDetailsIntent.ShowEditDialog)
                        },
                        onPayConfirmedClick = {
                            hapticProvider.click()
                            payInProgress = false
                            showPayDialog = true
                        },
                        onResetClick = {
                            hapticProvider.confirmation()
                            showResetConfirm = true
                        },
                        onDeleteClick = {
                            hapticProvider.confirmation()
                            showDeleteConfirm = true
                        },
                        onAssignSeatClick = {
                            hapticProvider.click()
                            seatInput = model.seatNumber
                            showAssignSeatDialog = true
                        },
                        onChangeShiftClick = {
                            hapticProvider.click()
                            viewModel.onIntent(StudentDetailsIntent.LoadAvailableShifts)
                        },
                        onShowChangeShiftUi = {
                            hapticProvider.click()
                            showChangeShiftDialog = true
                        },
                        onShareWhatsAppClick = {
                            hapticProvider.click()
                            viewModel.onIntent(StudentDetailsIntent.ShareWhatsApp)
                        },
                        onShowWhatsAppDialogUi = {
                             hapticProvider.click()
                             showWhatsAppDialog = true
                        }
                    )
                }
                else -> {}
            }

            // --- PAYMENT DIALOG ---
            if (showPayDialog && detailsState is OneSpaceUiState.Success) {
                // The payment and WhatsApp dialogs read the loaded model, so they appear only
                // while details are in Success. If the state leaves Success, the dialog hides but
                // its flag stays set, and it returns on the next Success.
                val model = detailsState.data
                // payInProgress is cleared whenever this dialog is opened and set on confirm. That
                // disables the button against a second tap in the same frame before the dialog
                // closes.
                AlertDialog(
                    onDismissRequest = { showPayDialog = false },
                    confirmButton = {
                        Button(
                            onClick = {
                                payInProgress = true
                                viewModel.onIntent(StudentDetailsIntent.RecordPayment(renewalMode))
                                showPayDialog = false
                            },
                            enabled = !payInProgress
                        ) {
                            Text("Confirm Payment")
                        }
                    },
                    dismissButton = {
                        TextButton(onClick = { showPayDialog = false }) {
                            Text("Cancel", color = Color.White.copy(alpha = 0.7f))
                        }
                    },
                    title = { Text("Record Payment", fontWeight = FontWeight.Bold) },
                    text = {
                        Text(
                            "Record payment for this ${getTerm("student", "student").lowercase()} " +
                                "(dues: ${model.effectiveDues}, renewal: $renewalMode)?",
                            color = Color.White.copy(alpha = 0.8f)
                        )
                    }
                )
            }

            // --- ASSIGN SEAT DIALOG ---
            if (showAssignSeatDialog) {
                // The seat text is trimmed before it is sent, so whitespace-only input arrives as
                // an empty string.
                AlertDialog(
                    onDismissRequest = { showAssignSeatDialog = false },
                    confirmButton = {
                        Button(onClick = {
                            hapticProvider.success()
                            viewModel.onIntent(StudentDetailsIntent.AssignSeat(seatInput.trim()))
                            showAssignSeatDialog = false
                        }) {
                            Text("Assign ${getTerm("seat", "Seat")}")
                        }
                    },
                    dismissButton = {
                        TextButton(onClick = { showAssignSeatDialog = false }) {
                            Text("Cancel", color = Color.White.copy(alpha = 0.7f))
                        }
                    },
                    title = { Text("Assign ${getTerm("seat", "Seat")}", fontWeight = FontWeight.Bold) },
                    text = {
                        OutlinedTextField(
                            value = seatInput,
                            onValueChange = { seatInput = it },
                            label = { Text("${getTerm("seat", "Seat")} Number") },
                            singleLine = true
                        )
                    }
                )
            }
            
            // --- CHANGE SHIFT BOTTOM SHEET ---
            if (showChangeShiftDialog) {
                // The first argument is the dismiss callback, which only hides the sheet and keeps
                // the selection.
                OneSpaceBottomSheet({ showChangeShiftDialog = false }) {
                    Text("Change ${getTerm("shift", "Shift")}", fontWeight = FontWeight.Bold)
                    // With no available shifts, the sheet shows only the heading and a disabled
                    // button.
                    availableShifts.forEach { shift ->
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            RadioButton(
                                selected = selectedShiftId == shift.id,
                                onClick = {
                                    selectedShiftId = shift.id
                                    selectedShiftName = shift.name
                                }
                            )
                            Text(shift.name)
                        }
                    }
                    // Enabled only after a shift is chosen, so RequestShiftChange never receives
                    // an empty id from this button.
                    Button(
                        onClick = {
                            viewModel.onIntent(StudentDetailsIntent.RequestShiftChange(selectedShiftId))
                            showChangeShiftDialog = false
                        },
                        enabled = selectedShiftId.isNotEmpty(),
                        modifier = Modifier.fillMaxWidth()
                    ) {
                        // Shows "Confirm" until a shift name has been selected.
                        Text(if (selectedShiftName.isEmpty()) "Confirm" else "Switch to $selectedShiftName")
                    }
                }
            }
            
            // --- RESET CONFIRM ---
            if (showResetConfirm) {
                // Reset and delete are sent only after this explicit confirmation. The flag is
                // cleared right after the intent is sent, and the outcome comes back through
                // uiEvent.
                AlertDialog(
                    onDismissRequest = { showResetConfirm = false },
                    confirmButton = {
                        Button(onClick = {
                            viewModel.onIntent(StudentDetailsIntent.ResetStudent); showResetConfirm = false
                        }, colors = ButtonDefaults.buttonColors(containerColor = Color(0xFFDC2626))) {
                            Text("Yes, Reset All")
                        }
                    },
                    dismissButton = {
                        TextButton(onClick = { showResetConfirm = false }) {
                            Text("Cancel", color = Color.White.copy(alpha = 0.7f))
                        }
                    },
                    title = { Text("Reset Student Data?", fontWeight = FontWeight.Bold, color = Color(0xFFF87171)) },
                    text = { 
                        Text(
                            "This will clear attendance history, payments, and assigned seat.", 
                            color = Color.White.copy(alpha = 0.8f)
                        ) 
                    }
                )
            }
            
            // --- DELETE CONFIRM ---
            if (showDeleteConfirm) {
                AlertDialog(
                    onDismissRequest = { showDeleteConfirm = false },
                    confirmButton = {
                        Button(onClick = {
                            viewModel.onIntent(StudentDetailsIntent.DeleteStudent); showDeleteConfirm = false
                        }, colors = ButtonDefaults.buttonColors(containerColor = Color(0xFFEF4444))) {
                            Text("Yes, Delete")
                        }
                    },
                    dismissButton = {
                        TextButton(onClick = { showDeleteConfirm = false }) {
                            Text("Cancel", color = Color.White.copy(alpha = 0.7f))
                        }
                    },
                    title = { 
                        Text(
                            "Delete ${getTerm("student", "Student")}?", 
                            fontWeight = FontWeight.Bold, 
                            color = Color(0xFFF87171)
                        ) 
                    },
                    text = { 
                        Text(
                            "Are you sure you want to permanently delete ${getTerm("student", "student").lowercase()}?", 
                            color = Color.White.copy(alpha = 0.8f)
                        ) 
                    }
                )
            }
            
            // --- WHATSAPP DIALOG ---
            if (showWhatsAppDialog && detailsState is OneSpaceUiState.Success) {
                // libraryName is passed in with its "Library" fallback already applied.
                val model = detailsState.data
                WhatsAppMessageDialog(
                    model = model,
                    libraryName = libraryName,
                    onDismiss = { 
                        showWhatsAppDialog = false 
                    }
                )
            }
        }
    }
}
