/*
 * Builds the seat management screen from SeatMapViewModel's state and sends every user action back
 * as a SeatMapIntent. The status, shift and text filters are applied here on each composition to
 * give searchFilteredSeats. A shared header lambda is placed inside the scrolling content, so
 * counts, the Unassigned panel and the filters scroll with the seats and stay visible in the
 * loading and error states too. Library workspaces get a lazy grid filled by SeatMapGridContent;
 * other workspace types group seats into rooms. Selecting a seat opens a bottom sheet, and the
 * assign picker and QR dialog live under that selection. The capacity settings dialog is driven by
 * its own flag.
 */
package com.zenlario.app.features.seatmap

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.pulltorefresh.PullToRefreshContainer
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import com.zenlario.app.core.designsystem.tokens.ColorTokens
import com.zenlario.app.core.designsystem.tokens.OpacityTokens
import com.zenlario.app.core.designsystem.tokens.SpacingTokens
import com.zenlario.app.core.network.SeatGridItemDto
import com.zenlario.app.core.session.SessionManager
import com.zenlario.app.features.seatmap.presentation.SeatMapIntent
import com.zenlario.app.features.seatmap.presentation.SeatMapViewModel

/**
 * The "Seat Management" tab of the owner dashboard: counts and capacity, the Unassigned panel,
 * status/shift filters and search, then the seat grid (library) or room cards (other workspace
 * types). A seat opens a sheet with its occupants, assign/vacate, and its QR code. It has no top
 * bar of its own; the dashboard hosts it.
 */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalLayoutApi::class)
@Composable
fun SeatMapScreen(
    viewModel: SeatMapViewModel,
    sessionManager: SessionManager,
    startShiftPrefix: String = "",
    onResetShiftFilter: () -> Unit = {},
    onNavigateToStudent: (String) -> Unit = {},
    modifier: Modifier = Modifier
) {
    // The State object is passed to effects and helpers that must read the latest value after
    // suspending; state is this frame's snapshot.
    val uiState = viewModel.state.collectAsState()
    val state = uiState.value
    val terminology by sessionManager.terminology.collectAsState()
    // The lookup is rebuilt only when the terminology map changes. Any key missing from the map
    // returns the given default.
    val getTerm = remember(terminology) {
        { key: String, default: String -> terminology[key] ?: default }
    }
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // The picker flag stays a MutableState object, not a delegate, so it can be handed to the
    // event collector and helpers that close it. The QR flag is only used in this function.
    val showAssignPicker = remember { mutableStateOf(false) }
    var showQrDialog by remember { mutableStateOf(false) }
    val isCapacityExpanded = remember { mutableStateOf(false) }

    // Every view-model message becomes a toast and closes the assign picker.
    LaunchedEffect(Unit) {
        // Collects the view model's events for as long as the screen is composed. The collector
        // closes the assign picker on each event, so the picker is gone after an assignment
        // finishes or fails.
        viewModel.uiEvent.collect(SeatMapUiEventCollector(context) { showAssignPicker.value = false })
    }

    // The dashboard's shift card opens the map filtered to that shift; the prefix is matched
    // against the map's shift names, then handed back so it applies only once.
    LaunchedEffect(startShiftPrefix, state.seats.isNotEmpty()) {
        // Keyed on the prefix and on whether seats exist, so the effect runs again once seats
        // first load. Inside, it reads uiState.value so it sees current seats rather than this
        // frame's snapshot.
        if (startShiftPrefix.isNotBlank() && uiState.value.seats.isNotEmpty()) {
            // The prefix picks the first shift name, in seat order, that starts with it, ignoring
            // case: "morn" matches "Morning". With no match, the prefix itself becomes the filter.
            val name = uiState.value.seats.flatMap { it.shifts.orEmpty() }.map { it.shift_name }
                .firstOrNull { it.startsWith(startShiftPrefix, ignoreCase = true) } ?: startShiftPrefix
            viewModel.onIntent(SeatMapIntent.SetShiftFilter(name))
            // The caller is told to clear its prefix. The effect then reruns with a blank prefix
            // and does nothing, so a later manual filter is not overridden.
            onResetShiftFilter()
        }
    }

    val pullToRefreshState = rememberPullToRefreshState()
    if (pullToRefreshState.isRefreshing) {
        // Same pattern as a one-shot refresh: the effect exists only while the pull is running.
        LaunchedEffect(true) { refreshSeatMap(viewModel, pullToRefreshState) }
    }

    val seatTerm = getTerm("seat", "Seat")
    // Shift names from every seat, de-duplicated and kept in first-seen order. This is the source
    // of the shift chips and of the prefix match above.
    val shiftNames = state.seats.flatMap { it.shifts.orEmpty() }.map { it.shift_name }.distinct()
    // Trimmed once here; an empty query matches every seat.
    val query = state.gridSearchQuery.trim()
    val searchFilteredSeats = state.seats.filter { seat ->
        val slot = state.selectedShiftFilter?.let { name -> seat.shifts.orEmpty().firstOrNull { it.shift_name == name } }
        // Occupancy uses the filtered shift's slot when the seat has one, otherwise the seat's own
        // flag. This is the same rule SeatCard uses, so the status chips and the tile colours
        // agree.
        val occupied = if (slot != null) slot.occupant != null else seat.is_occupied
        // Only "Available" and "Occupied" narrow the list; "All" and any other value let every
        // seat through.
        val statusMatches = when (state.selectedStatusFilter) {
            "Available" -> !occupied
            "Occupied" -> occupied
            else -> true
        }
        // The number match is a substring match, so query "1" matches seats 1, 10 and 21. Names
        // match case-insensitively on the assigned student or on any occupant.
        val queryMatches = query.isEmpty() ||
            seat.seat_number.toString().contains(query) ||
            seat.student?.name?.contains(query, ignoreCase = true) == true ||
            seat.occupants.orEmpty().any { it.name?.contains(query, ignoreCase = true) == true }
        statusMatches && queryMatches
    }
    // Room beds use the same SeatCardClick as grid tiles, so a student waiting in the Unassigned
    // panel is assigned by tapping a free bed as well.
    val onSeatClick: (SeatGridItemDto) -> Unit = { seat -> SeatCardClick(viewModel, seat).invoke() }

    // Title, counts, Unassigned panel, filters and search; they scroll with the seats.
    val header: @Composable () -> Unit = {
        Column(modifier = Modifier.fillMaxWidth()) {
            // The title follows the terminology, e.g. "Seat Management" or another word for seat.
            Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                Text(
                    "$seatTerm Management",
                    style = MaterialTheme.typography.titleLarge,
                    fontWeight = FontWeight.Bold,
                    modifier = Modifier.weight(1f)
                )
                // The settings button sits beside the title, with the title taking the remaining
                // width.
                SeatMapTopBarSettingsButton(viewModel, getTerm)
            }

            // Summary and capacity
            Surface(
                shape = RoundedCornerShape(12.dp),
                color = MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.5f),
                modifier = Modifier.fillMaxWidth()
            ) {
                Column(Modifier.padding(SpacingTokens.small)) {
                    // The whole summary row toggles the capacity details, not just the arrow.
                    Row(
                        modifier = Modifier.fillMaxWidth().clickable(onClick = CapacityToggleClick(isCapacityExpanded)),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // These counts come from the view model state, not from
                        // searchFilteredSeats, so the filters do not change them.
                        Text("${state.totalSeats} Total", fontWeight = FontWeight.Bold)
                        Text("${state.occupiedCount} Occupied", color = ColorTokens.error, fontWeight = FontWeight.Bold)
                        Text("${state.availableCount} Available", color = ColorTokens.success, fontWeight = FontWeight.Bold)
                        Text(if (isCapacityExpanded.value) "▲" else "▼")
                    }
                    // The capacity line and Configure button animate in and out with the toggle.
                    AnimatedVisibility(isCapacityExpanded.value) {
                        Row(
                            modifier = Modifier.fillMaxWidth().padding(top = SpacingTokens.small),
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Text(
                                "Capacity: ${state.totalSeats} ${getTerm("seats", "Seats")}",
                                style = MaterialTheme.typography.bodySmall
                            )
                            TextButton(onClick = SeatMapSettingsClick(viewModel)) { Text("Configure") }
                        }
                    }
                }
            }

            // Unassigned students
            Row(
                modifier = Modifier.fillMaxWidth().padding(top = SpacingTokens.small),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The button shows how many unassigned students there are and opens or closes the
                // panel.
                OutlinedButton(onClick = { viewModel.onIntent(SeatMapIntent.ToggleUnassignedPanel) }) {
                    Text("Unassigned (${state.unassignedStudents.size})")
                }
                val pendingName = state.pendingAssignStudentName
                // This hint shows while a student from the panel is waiting for a seat. It stays
                // until the view model clears the pending name, such as after an assignment.
                if (pendingName != null) {
                    Spacer(Modifier.width(SpacingTokens.small))
                    Text(
                        "Tap a free ${seatTerm.lowercase()} to assign $pendingName",
                        style = MaterialTheme.typography.bodySmall,
                        color = MaterialTheme.colorScheme.primary
                    )
                }
            }
            // The panel reads the State object so its content always sees the latest list.
            AnimatedVisibility(state.showUnassignedPanel) {
                SeatMapUnassignedStudentsContent(uiState, viewModel)
            }

            // Filters and search
            Row(
                modifier = Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()),
                horizontalArrangement = Arrangement.spacedBy(SpacingTokens.small)
            ) {
                // These strings must match the ones checked in the status filter above, or a chip
                // would select nothing.
                listOf("All", "Available", "Occupied").forEach { filter ->
                    FilterChip(
                        selected = state.selectedStatusFilter == filter,
                        onClick = { viewModel.onIntent(SeatMapIntent.SetStatusFilter(filter)) },
                        label = { Text(filter) }
                    )
                }
            }
            // The shift chip row exists only when some seat has shifts. "All Shifts" sends a null
            // filter, which returns to the whole-seat view.
            if (shiftNames.isNotEmpty()) {
                Row(
                    modifier = Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()),
                    horizontalArrangement = Arrangement.spacedBy(SpacingTokens.small)
                ) {
                    FilterChip(
                        selected = state.selectedShiftFilter == null,
                        onClick = { viewModel.onIntent(SeatMapIntent.SetShiftFilter(null)) },
                        label = { Text("All Shifts") }
                    )
                    shiftNames.forEach { name ->
                        FilterChip(
                            selected = state.selectedShiftFilter == name,
                            onClick = { viewModel.onIntent(SeatMapIntent.SetShiftFilter(name)) },
                            label = { Text(name) }
                        )
                    }
                }
            }
            // The field shows the raw query stored in the view model; trimming happens only when
            // filtering.
            OutlinedTextField(
                value = state.gridSearchQuery,
                onValueChange = { viewModel.onIntent(SeatMapIntent.SetGridSearchQuery(it)) },
                placeholder = { Text("Search $seatTerm number or name") },
                singleLine = true,
                modifier = Modifier.fillMaxWidth().padding(vertical = SpacingTokens.small)
            )
        }
    }

    Box(
        modifier = modifier
            .fillMaxSize()
            .nestedScroll(pullToRefreshState.nestedScrollConnection)
            .padding(horizontal = SpacingTokens.medium)
    ) {
        // Loading and error take over only while no seats are held, so a reload or a failed
        // refresh keeps the existing grid on screen.
        when {
            // The header is still drawn, so settings and filters stay reachable before the first
            // load finishes.
            state.isLoading && state.seats.isEmpty() -> Column(Modifier.fillMaxSize()) {
                header()
                CircularProgressIndicator(modifier = Modifier.align(Alignment.CenterHorizontally).padding(SpacingTokens.medium))
            }
            state.error != null && state.seats.isEmpty() -> Column(
                modifier = Modifier.fillMaxSize(),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                header()
                Text(state.error, color = MaterialTheme.colorScheme.error)
                Spacer(Modifier.height(SpacingTokens.small))
                // Retry goes through SeatMapReloadClick to ask the view model for the seats again.
                Button(onClick = SeatMapReloadClick(viewModel)) { RetryLabel() }
            }
            // Only an exact "library" value gets the seat grid; every other workspace type,
            // including null, gets room cards.
            state.workspaceType == "library" -> {
                LazyVerticalGrid(columns = GridCells.Adaptive(72.dp), modifier = Modifier.fillMaxSize()) {
                    // The header spans every column, so it sits as one full-width row above the
                    // seats.
                    item(key = "header", span = { GridItemSpan(maxLineSpan) }) { header() }
                    // The grid content is built for the filtered seats and added inside this
                    // grid's scope.
                    SeatMapGridContent(searchFilteredSeats, uiState, viewModel).invoke(this)
                }
            }
            else -> {
                // Beds are grouped into rooms of bedsPerRoom in seat order.
                val rooms = state.seats.chunked(state.bedsPerRoom.coerceAtLeast(1))
                // Rooms are cut from all seats, not the filtered ones, so room numbers stay the
                // same under any filter. coerceAtLeast(1) keeps chunked from throwing for a size
                // of 0. 10 seats with 4 beds per room give rooms of 4, 4 and 2.
                LazyColumn(modifier = Modifier.fillMaxSize()) {
                    item { header() }
                    items(rooms.size) { index ->
                        val room = rooms[index]
                        // Only beds that pass the filters are drawn, but a room with none still
                        // shows its header and badge.
                        val beds = room.filter { it in searchFilteredSeats }
                        // The badge counts every bed in the room, ignoring filters and shifts, and
                        // turns red only when all are taken: 4/4 is red, 3/4 is green.
                        val filled = room.count { it.is_occupied }
                        val badgeColor = if (filled == room.size) ColorTokens.error else ColorTokens.success
                        Surface(
                            shape = RoundedCornerShape(12.dp),
                            border = BorderStroke(1.dp, MaterialTheme.colorScheme.outline.copy(alpha = 0.2f)),
                            modifier = Modifier.fillMaxWidth().padding(vertical = 6.dp)
                        ) {
                            Column(Modifier.padding(SpacingTokens.small)) {
                                Row(
                                    modifier = Modifier.fillMaxWidth(),
                                    horizontalArrangement = Arrangement.SpaceBetween,
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    // Rooms are numbered from 1 in seat order.
                                    Text("Room ${index + 1}", fontWeight = FontWeight.Bold)
                                    RoomCardBadge(filled, room.size, badgeColor)
                                }
                                FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                                    beds.forEach { bed ->
                                        val bedColor = if (bed.is_occupied) ColorTokens.error else ColorTokens.success
                                        // The border is 0dp unless this bed is the selected seat,
                                        // so only the selection is outlined.
                                        Column(
                                            modifier = Modifier
                                                .padding(vertical = 4.dp)
                                                .clip(RoundedCornerShape(8.dp))
                                                .background(bedColor.copy(alpha = OpacityTokens.subtle))
                                                .border(
                                                    if (state.selectedSeat?.seat_number == bed.seat_number) 2.dp else 0.dp,
                                                    MaterialTheme.colorScheme.primary,
                                                    RoundedCornerShape(8.dp)
                                                )
                                                .clickable(onClick = RoomCardSeatClick(onSeatClick, bed))
                                                .padding(8.dp),
                                            horizontalAlignment = Alignment.CenterHorizontally
                                        ) {
                                            Text("${bed.seat_number}", fontWeight = FontWeight.Bold, color = bedColor)
                                            // Beds show only the directly assigned student, not
                                            // the shift occupants.
                                            Text(bed.student?.name ?: "Free", style = MaterialTheme.typography.labelSmall)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Drawn last in the Box, so the pull indicator overlays every content state.
        PullToRefreshContainer(state = pullToRefreshState, modifier = Modifier.align(Alignment.TopCenter))
    }

    val seat = state.selectedSeat
    // The sheet exists only while a seat is selected, and its dismissal goes to the view model.
    if (seat != null) {
        ModalBottomSheet(onDismissRequest = SeatMapDismissDialogs(viewModel)) {
            Column(modifier = Modifier.fillMaxWidth().padding(bottom = SpacingTokens.medium)) {
                Text(
                    "$seatTerm #${seat.seat_number}",
                    style = MaterialTheme.typography.titleLarge,
                    fontWeight = FontWeight.Bold,
                    modifier = Modifier.padding(horizontal = SpacingTokens.medium)
                )
                Text(
                    if (seat.is_occupied) "Occupied" else "Available",
                    color = if (seat.is_occupied) ColorTokens.error else ColorTokens.success,
                    style = MaterialTheme.typography.labelMedium,
                    modifier = Modifier.padding(horizontal = SpacingTokens.medium)
                )
                val slots = seat.shifts.orEmpty()
                // Seats with shift slots get one assignment block per slot. Seats without slots
                // get a single occupant row.
                if (slots.isNotEmpty()) {
                    slots.forEach { slot ->
                        SeatAssignmentContent(slot, slot.occupant, viewModel, onNavigateToStudent, showAssignPicker)
                    }
                } else {
                    val student = seat.student
                    Row(
                        modifier = Modifier.fillMaxWidth().padding(horizontal = SpacingTokens.medium, vertical = SpacingTokens.small),
                        horizontalArrangement = Arrangement.spacedBy(SpacingTokens.small),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        if (student != null) {
                            Column(Modifier.weight(1f)) {
                                Text(student.name ?: "Unknown", fontWeight = FontWeight.SemiBold)
                                Text(student.status ?: "--", style = MaterialTheme.typography.labelSmall)
                            }
                            // Both buttons need the student's id; without one, clicking does
                            // nothing.
                            OutlinedButton(onClick = { student.id?.let(onNavigateToStudent) }) { VisibilityViewLabel() }
                            // Vacating releases the student by id. The label reflects
                            // isActionLoading while the request runs.
                            Button(
                                onClick = { student.id?.let { viewModel.onIntent(SeatMapIntent.ReleaseStudentSeat(it)) } },
                                colors = ButtonDefaults.buttonColors(containerColor = MaterialTheme.colorScheme.error)
                            ) { OccupantVacateLabel(state.isActionLoading) }
                        } else {
                            Text("No occupant assigned", modifier = Modifier.weight(1f))
                            // This only sets the picker flag; the picker dialog below loads its
                            // students.
                            Button(onClick = { showAssignPicker.value = true }) { AssignButtonLabel() }
                        }
                    }
                }
                Row(
                    modifier = Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()).padding(horizontal = SpacingTokens.medium),
                    horizontalArrangement = Arrangement.spacedBy(SpacingTokens.small)
                ) {
                    // The QR is requested only when none is held and none is loading, to avoid
                    // duplicate requests. The dialog opens either way and shows the loading or
                    // error state.
                    OutlinedButton(onClick = {
                        if (state.qrUrl == null && !state.qrCodeLoading) {
                            viewModel.onIntent(SeatMapIntent.LoadSeatQr(seat.seat_number))
                        }
                        showQrDialog = true
                    }) { Text("View QR") }
                    OutlinedButton(onClick = SeatQrLinkAction(sessionManager, seat, context)) { Text("Open QR page") }
                    // Download stays disabled until a QR URL has been loaded.
                    OutlinedButton(
                        onClick = { state.qrUrl?.let { downloadSeatQr(context, seat.seat_number, it, scope) } },
                        enabled = state.qrUrl != null
                    ) { Text("Download QR") }
                }
            }
        }

        // The picker sits inside the selected-seat block, so it can only show for a seat. Its
        // effect runs each time the picker enters composition, reloading all students on every
        // opening.
        if (showAssignPicker.value) {
            LaunchedEffect(Unit) { loadAllStudents(viewModel) }
            // Both the dialog's dismissal and Cancel go through SeatMapHideAssignPicker with the
            // same flag.
            Dialog(onDismissRequest = SeatMapHideAssignPicker(showAssignPicker)) {
                Surface(shape = RoundedCornerShape(16.dp)) {
                    Column(Modifier.padding(SpacingTokens.medium)) {
                        Text(
                            "Assign ${getTerm("student", "Student")} to $seatTerm #${seat.seat_number}",
                            style = MaterialTheme.typography.titleMedium,
                            fontWeight = FontWeight.Bold
                        )
                        OutlinedTextField(
                            value = state.searchQuery,
                            onValueChange = SeatMapSearchChanged(viewModel),
                            placeholder = { Text("Search name or phone") },
                            singleLine = true,
                            modifier = Modifier.fillMaxWidth().padding(vertical = SpacingTokens.small)
                        )
                        if (state.isLoadingAllStudents) {
                            CircularProgressIndicator(modifier = Modifier.align(Alignment.CenterHorizontally))
                        } else {
                            val pickerQuery = state.searchQuery.trim()
                            // Only students whose seat number is blank are offered. The name
                            // matches case-insensitively; the phone is a plain substring match.
                            val candidates = state.allStudents.filter { student ->
                                student.seatNumber.isBlank() && (pickerQuery.isEmpty() ||
                                    student.name.contains(pickerQuery, ignoreCase = true) ||
                                    student.phone.contains(pickerQuery))
                            }
                            LazyColumn(modifier = Modifier.heightIn(max = 320.dp)) {
                                // Rows are keyed by student id, and LazyColumn requires those keys
                                // to be unique within the list.
                                items(candidates, key = { it.id }) { student ->
                                    Column(
                                        modifier = Modifier
                                            .fillMaxWidth()
                                            .clickable(onClick = SeatMapAssignStudent(viewModel, student, seat))
                                            .padding(vertical = 10.dp)
                                    ) {
                                        Text(student.name, fontWeight = FontWeight.SemiBold)
                                        Text(student.phone, style = MaterialTheme.typography.labelSmall)
                                    }
                                }
                            }
                        }
                        TextButton(
                            onClick = SeatMapHideAssignPicker(showAssignPicker),
                            modifier = Modifier.align(Alignment.End)
                        ) { Text("Cancel") }
                    }
                }
            }
        }

        if (showQrDialog) {
            // Both ways of closing reset the local flag and tell the view model, so the next
            // opening starts from fresh QR state.
            Dialog(onDismissRequest = { showQrDialog = false; viewModel.onIntent(SeatMapIntent.DismissQrDialog) }) {
                Surface(shape = RoundedCornerShape(16.dp)) {
                    // The dialog prefers the seat number the QR was loaded for and falls back to
                    // the selected seat.
                    SeatQrDialogContent(
                        seatNumber = state.qrSeatNumber ?: seat.seat_number,
                        isLoading = state.qrCodeLoading,
                        error = state.qrCodeError,
                        qrUrl = state.qrUrl,
                        qrToken = state.qrToken,
                        onDismiss = { showQrDialog = false; viewModel.onIntent(SeatMapIntent.DismissQrDialog) }
                    )
                }
            }
        }
    }

    // The settings dialog lies outside the selected-seat block, so it can show with or without a
    // selection.
    if (state.showSettingsDialog) {
        // The field edits the raw capacity text held in the view model. Save is disabled while an
        // action is running and shows a small spinner instead of its label.
        AlertDialog(
            onDismissRequest = SeatMapDismissDialogs(viewModel),
            title = { SeatMapControlPanelTitle(getTerm) },
            text = {
                OutlinedTextField(
                    value = state.updatedTotalSeats,
                    onValueChange = { viewModel.onIntent(SeatMapIntent.UpdateSeatCapacityChanged(it)) },
                    label = { Text("Total ${getTerm("seats", "Seats")}") },
                    singleLine = true
                )
            },
            confirmButton = {
                Button(
                    onClick = { viewModel.onIntent(SeatMapIntent.SubmitSeatCapacityUpdate) },
                    enabled = !state.isActionLoading
                ) {
                    if (state.isActionLoading) CircularProgressIndicator(modifier = Modifier.size(16.dp))
                    else Text("Save")
                }
            },
            dismissButton = {
                TextButton(onClick = SeatMapDismissDialogs(viewModel)) { Text("Cancel") }
            }
        )
    }
}
