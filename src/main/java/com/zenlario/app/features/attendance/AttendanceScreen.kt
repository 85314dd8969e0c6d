/*
 * Shows attendance logs for one period from the state of AttendanceViewModel. Every tap, search
 * and pull becomes an AttendanceIntent sent through onIntent; the screen never changes that state
 * itself. The view model owns the filters, counts, paging flags and the detail modal. The screen
 * keeps only the shift names it has seen in loaded logs and the pull-to-refresh state. logsState
 * decides what fills the list area, the last composed row requests the next page, and a tapped row
 * asks for that student's history, shown in a dialog with a period filter kept apart from the main
 * one.
 */
package com.zenlario.app.features.attendance

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshContainer
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog

import com.zenlario.app.core.architecture.OneSpaceUiState
import com.zenlario.app.core.designsystem.components.OneSpaceCard
import com.zenlario.app.core.designsystem.components.OneSpaceChip
import com.zenlario.app.core.designsystem.components.OneSpaceEmptyState
import com.zenlario.app.core.designsystem.components.OneSpaceSkeleton
import com.zenlario.app.core.designsystem.components.OneSpaceSkeletonType
import com.zenlario.app.core.designsystem.components.OneSpaceTag
import com.zenlario.app.core.designsystem.components.OneSpaceTagType
import com.zenlario.app.core.designsystem.components.OneSpaceTextField
import com.zenlario.app.core.designsystem.components.OneSpaceTopBar
import com.zenlario.app.core.designsystem.icons.OneSpaceIcons
import com.zenlario.app.core.designsystem.theme.OneSpaceTheme
import com.zenlario.app.core.designsystem.tokens.SpacingTokens
import com.zenlario.app.core.session.SessionManager
import com.zenlario.app.features.attendance.presentation.AttendanceIntent
import com.zenlario.app.features.attendance.presentation.AttendanceLogUiModel
import com.zenlario.app.features.attendance.presentation.AttendanceViewModel
import com.zenlario.app.features.attendance.presentation.StudentAttendanceHistoryUiModel

import java.util.Calendar
import kotlinx.coroutines.delay

/**
 * Attendance logs: summary counts, day strip, period, shift and search filters, the paged log list
 * with pull-to-refresh, and one student's history in a modal.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AttendanceScreen(
    viewModel: AttendanceViewModel,
    sessionManager: SessionManager,
    onNavigateBack: () -> Unit,
    modifier: Modifier = Modifier,
    showTopBar: Boolean = true
) {
    // Every field the screen reads comes from this one snapshot, and each new emission recomposes
    // the screen.
    val state by viewModel.state.collectAsState()
    val logsState = state.logsState

    val terminology by sessionManager.terminology.collectAsState()
    // Rebuilt only when the terminology map changes. A key that is missing, or mapped to null,
    // falls back to the given default, so "students" reads Students until the session supplies its
    // own word.
    val getTerm = remember(terminology) {
        { key: String, default: String -> terminology[key] ?: default }
    }

    // The state holds no shift list, so the shift chips offer the shift names the loaded logs
    // have shown so far.
    val shiftNames = remember { mutableStateListOf<String>() }
    // Keyed on logsState, this runs for each new state object, and only Success adds names. Blank
    // names and names already listed are skipped, and nothing is ever removed. The chips therefore
    // keep shifts seen under earlier filters, in the order they first appeared.
    LaunchedEffect(logsState) {
        (logsState as? OneSpaceUiState.Success)?.data?.forEach { log ->
            if (log.shiftName.isNotBlank() && log.shiftName !in shiftNames) shiftNames.add(log.shiftName)
        }
    }

    val pullToRefreshState = rememberPullToRefreshState()
    // A pull sets isRefreshing, which brings this effect into composition once. It sends
    // RefreshLogs and waits 600 ms after onIntent returns. The finally block ends the refresh
    // whether the wait completes or the effect is cancelled.
    if (pullToRefreshState.isRefreshing) {
        LaunchedEffect(true) {
            try {
                viewModel.onIntent(AttendanceIntent.RefreshLogs)
                delay(600)
            } finally {
                pullToRefreshState.endRefresh()
            }
        }
    }

    // With zero content insets, the padding handed to the content holds only the top bar's height,
    // or nothing when showTopBar is false.
    Scaffold(
        modifier = modifier,
        topBar = {
            if (showTopBar) {
                OneSpaceTopBar(
                    title = "Attendance Logs",
                    navigationIcon = OneSpaceIcons.back,
                    onNavigationClick = onNavigateBack
                )
            }
        },
        containerColor = OneSpaceTheme.colors.background,
        contentWindowInsets = WindowInsets(0, 0, 0, 0)
    ) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(OneSpaceTheme.colors.background)
                .padding(padding)
                .padding(horizontal = SpacingTokens.medium)
        ) {
            Spacer(modifier = Modifier.height(SpacingTokens.small))

            // Summary counts
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(SpacingTokens.small)
            ) {
                // Three equal weights split the row evenly, whatever the width of each count.
                SummaryCard("Registered", state.totalRegistered, OneSpaceTheme.colors.primary, Modifier.weight(1f))
                SummaryCard("Present", state.presentCount, OneSpaceTheme.colors.success, Modifier.weight(1f))
                SummaryCard("Absent", state.absentCount, OneSpaceTheme.colors.error, Modifier.weight(1f))
            }

            Spacer(modifier = Modifier.height(SpacingTokens.small))

            // Day strip (offset 0 is today, 1 yesterday) followed by the wider periods
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .horizontalScroll(rememberScrollState()),
                horizontalArrangement = Arrangement.spacedBy(SpacingTokens.small),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Each cell computes its date from the current clock. On the 1st of a month,
                // offset 1 moves the Calendar into the previous month, so Yesterday shows that
                // month's last day, for example 31.
                listOf(0 to "Today", 1 to "Yesterday").forEach { (offset, label) ->
                    val day = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, -offset) }
                    val dayOfMonth = day.get(Calendar.DAY_OF_MONTH)
                    // A cell is highlighted only when the day number, the offset and filterType
                    // all agree. If Today was picked on the 15th and midnight passes, Today
                    // recomputes as 16 and Yesterday has offset 1 instead of 0, so neither cell is
                    // highlighted.
                    DayCell(
                        label = label,
                        dayOfMonth = dayOfMonth,
                        selected = state.selectedDay == dayOfMonth && state.selectedDayOffset == offset &&
                            state.filterType == (if (offset == 0) "today" else "yesterday"),
                        onClick = { viewModel.onIntent(AttendanceIntent.SelectDay(dayOfMonth, offset)) }
                    )
                }
                // These keys share filterType with the day cells, so choosing 7 Days removes the
                // highlight from Today and Yesterday.
                listOf("7days" to "7 Days", "30days" to "30 Days", "all" to "All").forEach { (key, label) ->
                    OneSpaceChip(
                        label = label,
                        selected = state.filterType == key,
                        onClick = { viewModel.onIntent(AttendanceIntent.ChangeFilter(key)) }
                    )
                }
            }

            Spacer(modifier = Modifier.height(SpacingTokens.small))

            // Shift filter
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .horizontalScroll(rememberScrollState()),
                horizontalArrangement = Arrangement.spacedBy(SpacingTokens.small)
            ) {
                // The All chip sends and matches the literal "all"; each named chip sends and
                // matches the shift name itself.
                OneSpaceChip(
                    label = "All Shifts",
                    selected = state.shiftFilter == "all",
                    onClick = { viewModel.onIntent(AttendanceIntent.ChangeShift("all")) }
                )
                shiftNames.forEach { name ->
                    OneSpaceChip(
                        label = name,
                        selected = state.shiftFilter == name,
                        onClick = { viewModel.onIntent(AttendanceIntent.ChangeShift(name)) }
                    )
                }
            }

            Spacer(modifier = Modifier.height(SpacingTokens.small))

            // The text comes from state and every keystroke goes to the view model, so the field
            // shows what the view model echoes back. The placeholder uses the lowercased term, so
            // a term of "Members" gives "Search members".
            OneSpaceTextField(
                value = state.searchQuery,
                onValueChange = { viewModel.onIntent(AttendanceIntent.SearchQueryChanged(it)) },
                placeholder = "Search ${getTerm("students", "Students").lowercase()}",
                leadingIcon = OneSpaceIcons.search,
                modifier = Modifier.fillMaxWidth()
            )

            Spacer(modifier = Modifier.height(SpacingTokens.small))

            // weight(1f) gives the list all the height left under the filters. clipToBounds keeps
            // the pull indicator from drawing over them. nestedScroll passes the list's overscroll
            // to the pull state, so pulling down at the top starts a refresh.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .clipToBounds()
                    .nestedScroll(pullToRefreshState.nestedScrollConnection)
            ) {
                // Any state other than the four handled below leaves the area empty apart from the
                // pull indicator.
                when (logsState) {
                    is OneSpaceUiState.Loading -> {
                        // During a pull the skeleton is hidden, so the pull indicator alone shows
                        // progress.
                        if (!pullToRefreshState.isRefreshing) {
                            OneSpaceSkeleton(type = OneSpaceSkeletonType.List)
                        }
                    }
                    is OneSpaceUiState.Empty -> {
                        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                            // The Empty and Error branches send the same RefreshLogs intent under
                            // different labels.
                            OneSpaceEmptyState(
                                title = "No attendance logs",
                                message = "No check-ins matched this day and filter.",
                                actionLabel = "Refresh",
                                onActionClick = { viewModel.onIntent(AttendanceIntent.RefreshLogs) }
                            )
                        }
                    }
                    is OneSpaceUiState.Error -> {
                        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                            OneSpaceEmptyState(
                                title = "Error Loading Logs",
                                message = logsState.message,
                                actionLabel = "Retry",
                                onActionClick = { viewModel.onIntent(AttendanceIntent.RefreshLogs) }
                            )
                        }
                    }
                    is OneSpaceUiState.Success -> {
                        val logs = logsState.data
                        LazyColumn(
                            modifier = Modifier.fillMaxSize(),
                            verticalArrangement = Arrangement.spacedBy(SpacingTokens.small),
                            contentPadding = PaddingValues(bottom = SpacingTokens.medium)
                        ) {
                            // Log ids serve as keys and must be unique within the list, because
                            // LazyColumn rejects duplicate keys. Stable keys also keep each row's
                            // state when pages are appended.
                            itemsIndexed(logs, key = { _, log -> log.id }) { index, log ->
                                AttendanceLogRow(
                                    log = log,
                                    onClick = { viewModel.onIntent(AttendanceIntent.ClickStudent(log.studentId)) }
                                )
                                // Reaching the last row asks for the next page; the view model
                                // ignores it while a page is loading or after the last one.
                                if (index == logs.lastIndex) {
                                    // Keyed on the list size, the request fires once per length.
                                    // With 20 logs, the row at index 19 sends it under key 20; a
                                    // page of 20 more moves it to index 39 and key 40. While the
                                    // row stays composed, a page that adds nothing leaves the key
                                    // at 20 and sends no second request.
                                    LaunchedEffect(logs.size) {
                                        viewModel.onIntent(AttendanceIntent.LoadNextPage)
                                    }
                                }
                            }
                            // The footer spinner is a separate last item, shown only while
                            // isLoadingMore is true.
                            if (state.isLoadingMore) {
                                item {
                                    Box(modifier = Modifier.fillMaxWidth().padding(SpacingTokens.small), contentAlignment = Alignment.Center) {
                                        CircularProgressIndicator(modifier = Modifier.size(24.dp), color = OneSpaceTheme.colors.primary)
                                    }
                                }
                            }
                        }
                    }
                    else -> {}
                }

                // Placed after the list inside the Box, so it draws on top of it, pinned to the
                // top edge.
                PullToRefreshContainer(
                    state = pullToRefreshState,
                    modifier = Modifier.align(Alignment.TopCenter),
                    containerColor = OneSpaceTheme.colors.surface,
                    contentColor = OneSpaceTheme.colors.primary
                )
            }
        }
    }

    // The dialog is shown or hidden by the view model's flag. Tapping outside and the close button
    // both send CloseDetailModal rather than hiding the dialog locally.
    if (state.isDetailModalOpen) {
        Dialog(onDismissRequest = { viewModel.onIntent(AttendanceIntent.CloseDetailModal) }) {
            OneSpaceCard(modifier = Modifier.fillMaxWidth().heightIn(max = 560.dp)) {
                val details = state.studentDetailsState
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.SpaceBetween
                ) {
                    // ifBlank turns an empty name into null so the fallback title applies. A
                    // Success with name "" shows Attendance History, as do Loading and Error.
                    Text(
                        text = (details as? OneSpaceUiState.Success)?.data?.studentName?.ifBlank { null } ?: "Attendance History",
                        style = MaterialTheme.typography.titleMedium,
                        fontWeight = FontWeight.Bold,
                        color = OneSpaceTheme.colors.onSurface,
                        modifier = Modifier.weight(1f)
                    )
                    IconButton(
                        onClick = { viewModel.onIntent(AttendanceIntent.CloseDetailModal) },
                        content = AttendanceCloseIcon
                    )
                }
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .horizontalScroll(rememberScrollState()),
                    horizontalArrangement = Arrangement.spacedBy(SpacingTokens.small)
                ) {
                    // These keys set detailModalFilter, which is separate from the main
                    // filterType, and they add a three-month range that the main strip lacks.
                    listOf(
                        "today" to "Today",
                        "yesterday" to "Yesterday",
                        "7days" to "7 Days",
                        "30days" to "30 Days",
                        "3months" to "3 Months"
                    ).forEach { (key, label) ->
                        OneSpaceChip(
                            label = label,
                            selected = state.detailModalFilter == key,
                            onClick = { viewModel.onIntent(AttendanceIntent.ChangeDetailFilter(key)) }
                        )
                    }
                }
                Spacer(modifier = Modifier.height(SpacingTokens.small))
                // An empty Success list gets a message, Error shows its own text, and every other
                // state, Loading included, shows a spinner.
                when (details) {
                    is OneSpaceUiState.Success -> {
                        val list = details.data.attendance
                        if (list.isEmpty()) {
                            Text(
                                text = "No attendance logs found for selected period.",
                                style = MaterialTheme.typography.bodySmall,
                                color = OneSpaceTheme.colors.onSurfaceVariant,
                                modifier = Modifier.padding(vertical = 12.dp)
                            )
                        } else {
                            LazyColumn(verticalArrangement = Arrangement.spacedBy(SpacingTokens.small)) {
                                items(list.size) { i -> StudentHistoryItemContent(list)(this, i) }
                            }
                        }
                    }
                    is OneSpaceUiState.Error -> {
                        Text(
                            text = details.message,
                            style = MaterialTheme.typography.bodySmall,
                            color = OneSpaceTheme.colors.error,
                            modifier = Modifier.padding(vertical = 12.dp)
                        )
                    }
                    else -> {
                        Box(modifier = Modifier.fillMaxWidth().padding(SpacingTokens.medium), contentAlignment = Alignment.Center) {
                            CircularProgressIndicator(modifier = Modifier.size(24.dp), color = OneSpaceTheme.colors.primary)
                        }
                    }
                }
            }
        }
    }
}

/** One history entry: date and status, the in and out times, and the time spent. */
@Composable
internal fun StudentHistoryCardContent(item: StudentAttendanceHistoryUiModel) {
    // A blank status is labelled "Present" and blank times show as "--"; the duration is printed
    // as given.
    Column(modifier = Modifier.fillMaxWidth()) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = item.date,
                style = MaterialTheme.typography.bodyMedium.copy(fontWeight = FontWeight.Bold),
                color = OneSpaceTheme.colors.onSurface
            )
            OneSpaceTag(text = item.status.ifBlank { "Present" }, type = statusTagType(item.status))
        }
        Text(
            text = "In: ${item.entryTime.ifBlank { "--" }}  •  Out: ${item.exitTime.ifBlank { "--" }}",
            style = MaterialTheme.typography.labelSmall,
            color = OneSpaceTheme.colors.onSurfaceVariant
        )
        Text(
            text = item.duration,
            style = MaterialTheme.typography.labelSmall,
            color = OneSpaceTheme.colors.onSurfaceVariant
        )
    }
}

/**
 * lowercase makes the match case-insensitive: "Inside" and "PRESENT" both give Info, both
 * spellings of missed exit give Warning, and any other text, blank included, gives Normal.
 */
private fun statusTagType(status: String): OneSpaceTagType = when (status.lowercase()) {
    "present", "inside" -> OneSpaceTagType.Info
    "exited" -> OneSpaceTagType.Success
    "missed exit", "missed_exit" -> OneSpaceTagType.Warning
    else -> OneSpaceTagType.Normal
}

@Composable
private fun SummaryCard(title: String, count: Int, color: androidx.compose.ui.graphics.Color, modifier: Modifier) {
    // mergeDescendants makes screen readers announce the title and the count as one element.
    OneSpaceCard(modifier = modifier.semantics(mergeDescendants = true) {}, contentPadding = PaddingValues(horizontal = 12.dp, vertical = 10.dp)) {
        Text(
            text = title.uppercase(),
            style = MaterialTheme.typography.labelSmall.copy(fontWeight = FontWeight.ExtraBold),
            color = OneSpaceTheme.colors.onSurfaceVariant
        )
        Text(
            text = count.toString(),
            style = MaterialTheme.typography.titleLarge.copy(fontWeight = FontWeight.Black),
            color = color
        )
    }
}

@Composable
private fun DayCell(label: String, dayOfMonth: Int, selected: Boolean, onClick: () -> Unit) {
    // Clip comes before background and clickable, so both the fill and the touch ripple take the
    // rounded shape. Selection swaps both the background and the text colour.
    Column(
        modifier = Modifier
            .clip(RoundedCornerShape(12.dp))
            .background(if (selected) OneSpaceTheme.colors.primary else OneSpaceTheme.colors.surface)
            .clickable(onClick = onClick)
            .padding(horizontal = 12.dp, vertical = 6.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        val textColor = if (selected) OneSpaceTheme.colors.onPrimary else OneSpaceTheme.colors.onSurface
        Text(text = label, style = MaterialTheme.typography.labelSmall, color = textColor)
        Text(
            text = dayOfMonth.toString(),
            style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.Bold),
            color = textColor
        )
    }
}

@Composable
private fun AttendanceLogRow(log: AttendanceLogUiModel, onClick: () -> Unit) {
    OneSpaceCard(
        modifier = Modifier.fillMaxWidth(),
        onClick = onClick,
        contentPadding = PaddingValues(SpacingTokens.small)
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = log.studentName,
                    style = MaterialTheme.typography.bodyMedium.copy(fontWeight = FontWeight.SemiBold),
                    color = OneSpaceTheme.colors.onSurface
                )
                // Blank parts are removed before joining so no empty separators appear. Seat "A1",
                // a blank shift and a date give "A1  •  " followed by the date.
                Text(
                    text = listOf(log.seatNumber, log.shiftName, log.date).filter { it.isNotBlank() }.joinToString("  •  "),
                    style = MaterialTheme.typography.labelSmall,
                    color = OneSpaceTheme.colors.onSurfaceVariant
                )
            }
            OneSpaceTag(text = log.status, type = statusTagType(log.status))
        }
        // Unlike the history card, these times are shown as given, with no "--" substituted for
        // blanks.
        Text(
            text = "In: ${log.entryTime}  •  Out: ${log.exitTime}  •  ${log.duration}",
            style = MaterialTheme.typography.labelSmall,
            color = OneSpaceTheme.colors.onSurfaceVariant
        )
    }
}
