/*
 * Builds the owner's home tab from DashboardViewModel state plus the session's user and
 * terminology. statsState decides the body: stats that can be shown, whether live or cached
 * offline, go through dashboardContent, which appends the KPI, alert, shift, action,
 * registration-link and check-in items to the same LazyColumn as the header and announcement. Most
 * taps leave through the navigation callbacks. Refresh, announcement dismissal and seat release or
 * hold go back to the view model. One-off view model events are collected while the screen is
 * shown, and a seat prompt dialog appears whenever the state carries one.
 */
package com.zenlario.app.features.dashboard

import android.graphics.BitmapFactory
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Payment
import androidx.compose.material.icons.filled.PersonAdd
import androidx.compose.material3.AssistChip
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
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
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zenlario.app.R
import com.zenlario.app.core.architecture.OneSpaceUiState
import com.zenlario.app.core.designsystem.theme.OneSpaceTheme
import com.zenlario.app.core.session.SessionManager
import com.zenlario.app.features.dashboard.data.mapper.DashboardStatsUiModel
import com.zenlario.app.features.dashboard.presentation.DashboardIntent
import com.zenlario.app.features.dashboard.presentation.DashboardViewModel
import com.zenlario.app.features.dashboard.presentation.SeatReleasePromptDialog
import com.zenlario.app.features.settings.presentation.SettingsViewModel

/**
 * The owner dashboard's home tab: hero header, announcement, KPI cards and alert chips, shift cards,
 * quick actions, the registration link card and recent check-ins; prompts for overdue seats.
 */
@Composable
fun DashboardScreen(
    viewModel: DashboardViewModel,
    settingsViewModel: SettingsViewModel,
    sessionManager: SessionManager,
    onNavigateToNotifications: () -> Unit,
    onAddStudentClick: () -> Unit,
    onRecordPaymentClick: () -> Unit,
    onNavigateToStudents: (String?) -> Unit,
    onNavigateToAttendance: () -> Unit,
    onNavigateToPayments: () -> Unit,
    onNavigateToGymCheckins: () -> Unit,
    onNavigateToSeatMap: (String?) -> Unit
) {
    val state by viewModel.state.collectAsState()
    val sessionUser by sessionManager.sessionUser.collectAsState()
    val terms by sessionManager.terminology.collectAsState()
    // Rebuilt when terminology changes. A missing key shows the fallback, so the seat card reads
    // "Seats Available" by default.
    val getTerm = remember(terms) { { key: String, fallback: String -> terms[key] ?: fallback } }
    val context = LocalContext.current
    val colors = OneSpaceTheme.colors

    // Keyed on the view model, collection starts once and runs until the screen leaves composition
    // or a different view model arrives. Each event goes to a ShowSnackbarToastCollector built
    // with the current context.
    LaunchedEffect(viewModel) { viewModel.uiEvent.collect(ShowSnackbarToastCollector(context)) }

    // The dialog's ids are nullable, and a null id makes release or hold do nothing. Dismissing is
    // left to dismissSeatPrompt.
    state.activeSeatPrompt?.let { prompt ->
        SeatReleasePromptDialog(
            item = prompt,
            onReleaseSeat = { id -> id?.let { viewModel.releaseSeat(it) } },
            onHoldSeat = { id, days -> id?.let { viewModel.holdSeat(it, days) } },
            onDismiss = { viewModel.dismissSeatPrompt() }
        )
    }

    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        item {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Column(Modifier.weight(1f)) {
                    // Before a session user is known, both lines fall back to empty text, so the
                    // greeting reads "Welcome back, ".
                    Text("Welcome back, ${sessionUser?.ownerName ?: ""}", color = colors.onSurface, fontWeight = FontWeight.Bold, fontSize = 20.sp)
                    Text(sessionUser?.libraryName ?: "", color = colors.onSurfaceVariant, fontSize = 13.sp)
                }
                Canvas(Modifier.size(96.dp), onDraw = HeroHeaderDecor(colors.secondary, colors.primary))
            }
        }
        state.globalAnnouncement?.let { message ->
            item { AnnouncementBanner(message = message, onDismiss = { viewModel.onIntent(DashboardIntent.DismissAnnouncement) }) }
        }
        // Offline with cached data draws the same content as Success. Offline with no data adds no
        // item, leaving only the header and any announcement. Error offers Retry through
        // RefreshStats, and any other state shows a spinner.
        when (val stats = state.statsState) {
            is OneSpaceUiState.Success -> dashboardContent(stats.data, getTerm, onNavigateToStudents, onNavigateToAttendance, onNavigateToPayments, onNavigateToGymCheckins, onNavigateToSeatMap, onAddStudentClick, onRecordPaymentClick)
            is OneSpaceUiState.Offline -> stats.data?.let { dashboardContent(it, getTerm, onNavigateToStudents, onNavigateToAttendance, onNavigateToPayments, onNavigateToGymCheckins, onNavigateToSeatMap, onAddStudentClick, onRecordPaymentClick) }
            is OneSpaceUiState.Error -> item {
                Column(Modifier.fillMaxWidth().padding(24.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                    Text(stats.message, color = colors.error)
                    Button(onClick = { viewModel.onIntent(DashboardIntent.RefreshStats) }) { Text("Retry") }
                }
            }
            else -> item {
                Box(Modifier.fillMaxWidth().padding(24.dp), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
            }
        }
    }
}

/**
 * Adds items to the caller's LazyColumn in display order, so reordering the blocks here reorders
 * the screen. It holds no state, and every tap goes out through the given callbacks.
 */
private fun androidx.compose.foundation.lazy.LazyListScope.dashboardContent(
    stats: DashboardStatsUiModel,
    getTerm: (String, String) -> String,
    onNavigateToStudents: (String?) -> Unit,
    onNavigateToAttendance: () -> Unit,
    onNavigateToPayments: () -> Unit,
    onNavigateToGymCheckins: () -> Unit,
    onNavigateToSeatMap: (String?) -> Unit,
    onAddStudentClick: () -> Unit,
    onRecordPaymentClick: () -> Unit
) {
    // A gym workspace shows its own KPIs (below) in place of the library's student, seat and fee cards.
    if (!stats.isGymWorkspace) item {
        Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                KpiCard(getTerm("students", "Students"), stats.totalStudentsText, null, Modifier.weight(1f)) { onNavigateToStudents(null) }
                KpiCard("Present Today", stats.totalCheckedInText, stats.totalAbsentText, Modifier.weight(1f), onNavigateToAttendance)
            }
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                KpiCard(getTerm("seats", "Seats") + " Available", stats.seatsAvailableText, "Occupancy ${stats.occupancyPercent}", Modifier.weight(1f)) { onNavigateToSeatMap(null) }
                // Fees Due adds the due-today and expired counts: 3 due today and 2 expired show
                // 5, with "3 due today" beneath.
                KpiCard("Fees Due", "${stats.dueTodayCount + stats.expiredCount}", "${stats.dueTodayCount} due today", Modifier.weight(1f), onNavigateToPayments)
            }
            KpiCard("Revenue This Month", stats.monthlyRevenueFormatted, null, Modifier.fillMaxWidth(), onNavigateToPayments)
            // occupancyPercent is text, so the % sign is stripped and the number divided by 100:
            // "72%" becomes 0.72, and unparseable text becomes 0.
            val occupancy = stats.occupancyPercent.removeSuffix("%").toFloatOrNull() ?: 0f
            LinearProgressIndicator(progress = ExecutiveKpiProgress(occupancy / 100f), modifier = Modifier.fillMaxWidth())
        }
    }
    if (stats.isGymWorkspace) {
        item {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                KpiCard("Active Members", "${stats.gymActiveMembers}", "${stats.gymExpiringThisWeek} expiring this week", Modifier.weight(1f)) { onNavigateToStudents(null) }
                // %,.0f rounds to whole units and uses the default locale's grouping separators,
                // so 125000.0 gives "125,000" in an English locale.
                KpiCard("Check-ins Today", "${stats.gymTodayCheckins}", "₹${String.format("%,.0f", stats.gymMonthlyRevenue)} this month", Modifier.weight(1f), onNavigateToGymCheckins)
            }
        }
    }
    // Only nonzero counts become chips, and each label doubles as the filter passed to the
    // students screen. "Expired" with a count of 2 shows "Expired · 2" and opens students with the
    // filter "Expired".
    val alerts = listOf(
        "Due Today" to stats.dueTodayCount, "Trial" to stats.trialExpiringCount, "Expired" to stats.expiredCount,
        "Pending" to stats.pendingActivationCount, "Unassigned Seat" to stats.unassignedSeatsCount, "Long Absent" to stats.longAbsentCount
    ).filter { it.second > 0 }
    if (alerts.isNotEmpty()) {
        item {
            LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                items(alerts) { (filter, count) ->
                    AssistChip(onClick = { onNavigateToStudents(filter) }, label = { Text("$filter · $count") })
                }
            }
        }
    }
    // The heading and cards appear only when there are shifts. Tapping a card opens the seat map
    // with that shift's name, while the seat KPI card opens it with null.
    if (stats.shiftStats.isNotEmpty()) {
        item { SectionTitle(getTerm("shifts", "Shifts")) }
        items(stats.shiftStats) { shift ->
            Card(Modifier.fillMaxWidth().clickable { onNavigateToSeatMap(shift.name) }) {
                Column(Modifier.padding(12.dp)) {
                    Row {
                        Text(shift.name, Modifier.weight(1f), fontWeight = FontWeight.SemiBold)
                        Text("${shift.occupied}/${shift.capacity}")
                    }
                    LinearProgressIndicator(progress = ShiftPercentage(shift), modifier = Modifier.fillMaxWidth().padding(top = 8.dp))
                }
            }
        }
    }
    item {
        // takeUnless turns the add action into null for gym workspaces and listOfNotNull drops it,
        // so there Record Payment alone fills the row.
        val quickActions = listOfNotNull(
            QuickActionItem("Add ${getTerm("student", "Student")}", "Register a new admission", Icons.Default.PersonAdd, listOf(Color(0xFF6366F1), Color(0xFF8B5CF6)), onAddStudentClick)
                .takeUnless { stats.isGymWorkspace },
            QuickActionItem("Record Payment", "Collect a fee", Icons.Default.Payment, listOf(Color(0xFF10B981), Color(0xFF059669)), onRecordPaymentClick)
        )
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            quickActions.forEach { action ->
                Card(Modifier.weight(1f).clickable(onClick = action.onClick)) {
                    Column(Modifier.fillMaxWidth().background(Brush.linearGradient(action.colors)).padding(12.dp)) {
                        Icon(action.icon, contentDescription = null, tint = Color.White)
                        Text(action.title, color = Color.White, fontWeight = FontWeight.Bold)
                        Text(action.description, color = Color.White.copy(alpha = 0.8f), fontSize = 11.sp)
                    }
                }
            }
        }
    }
    // The card, and the QR work inside it, exists only when the stats carry a registration link.
    stats.registrationLink?.let { link -> item { RegistrationLinkCard(link, getTerm) } }
    item { SectionTitle("Recent Check-ins") }
    // The message and the items call are both evaluated, so an empty list adds the message and no
    // rows.
    if (stats.activitiesList.isEmpty()) item { Text("No check-ins yet", color = Color.Gray, fontSize = 13.sp) }
    items(stats.activitiesList) { activity ->
        Row(Modifier.fillMaxWidth().padding(vertical = 4.dp)) {
            Column(Modifier.weight(1f)) {
                Text(activity.name, fontWeight = FontWeight.SemiBold)
                Text(activity.statusText, fontSize = 12.sp, color = Color.Gray)
            }
            Text(activity.timeLabel, fontSize = 12.sp)
        }
    }
}

@Composable
private fun KpiCard(title: String, value: String, detail: String?, modifier: Modifier, onClick: () -> Unit) {
    val colors = OneSpaceTheme.colors
    // The whole card is the click target, and a null detail omits the third line instead of
    // leaving a gap.
    Card(modifier.clickable(onClick = onClick), colors = CardDefaults.cardColors(containerColor = colors.cardBackground)) {
        Column(Modifier.padding(12.dp)) {
            Text(title, color = colors.onSurfaceVariant, fontSize = 12.sp)
            Text(value, color = colors.onSurface, fontWeight = FontWeight.Bold, fontSize = 22.sp)
            detail?.let { Text(it, color = colors.onSurfaceVariant, fontSize = 11.sp) }
        }
    }
}

@Composable
private fun SectionTitle(text: String) {
    Text(text, color = OneSpaceTheme.colors.onSurface, fontWeight = FontWeight.Bold, fontSize = 16.sp)
}

/** The sign-up link for new students and its re-registration form for existing ones: QR, copy and share each. */
@Composable
private fun RegistrationLinkCard(registrationLink: String, getTerm: (String, String) -> String) {
    val context = LocalContext.current
    val clipboardManager = LocalClipboardManager.current
    val newSignupUrl = registrationLink
    // The existing-student form is the same link with existing=1 appended as a query, so link L
    // becomes L?existing=1.
    val existingSignupUrl = "$registrationLink?existing=1"
    // remember has no key here, so the logo is decoded once while the card stays composed.
    val appLogoBitmap = remember { BitmapFactory.decodeResource(context.resources, R.drawable.ic_onespace_logo) }
    // Each QR is rebuilt only when its URL changes, and a null result leaves that row without an
    // image.
    val newQr = remember(newSignupUrl) { newSignupQrCode(newSignupUrl, appLogoBitmap) }
    val existingQr = remember(existingSignupUrl) { existingSignupQrCode(existingSignupUrl, appLogoBitmap) }
    // Separate flags let each Copy label reflect its own copy action.
    val copiedNew = remember { mutableStateOf(false) }
    val copiedExisting = remember { mutableStateOf(false) }
    Card(Modifier.fillMaxWidth()) {
        Column(Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            SectionTitle("Registration Link")
            listOf(
                Triple("New ${getTerm("student", "Student")}", newSignupUrl, newQr),
                Triple("Existing ${getTerm("student", "Student")}", existingSignupUrl, existingQr)
            ).forEachIndexed { index, (title, url, qr) ->
                Row(verticalAlignment = Alignment.CenterVertically) {
                    qr?.let { Image(it.asImageBitmap(), contentDescription = "$title QR code", modifier = Modifier.size(96.dp)) }
                    Column(Modifier.weight(1f).padding(start = 8.dp)) {
                        Text(title, fontWeight = FontWeight.SemiBold)
                        Text(url, fontSize = 11.sp, color = Color.Gray, maxLines = 2)
                        Row {
                            // Index 0 is the new-student row. The other row gets its own copy and
                            // share handlers and its own copied flag.
                            if (index == 0) {
                                TextButton(onClick = CopyNewSignupUrl(clipboardManager, url, copiedNew)) { RegistrationCopyLabel(copiedNew.value) }
                                TextButton(onClick = ShareNewSignupUrl(url, getTerm, context)) { Text("Share", fontSize = 11.sp) }
                            } else {
                                TextButton(onClick = CopyExistingSignupUrl(clipboardManager, url, copiedExisting)) { RegistrationCopyLabel(copiedExisting.value) }
                                TextButton(onClick = ShareExistingSignupUrl(url, getTerm, context)) { Text("Share", fontSize = 11.sp) }
                            }
                        }
                    }
                }
            }
        }
    }
}
