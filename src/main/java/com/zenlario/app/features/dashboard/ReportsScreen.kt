/*
 * Renders the reports tab from the dashboard's UI state. The wording for students comes from the
 * session's terminology. A LazyColumn always starts with the title, then shows one of three
 * things. If a report is stored, reportSections adds one card item per topic. Each card is a
 * ReportCard holding Figure label/value rows, and StudentRows fills the two membership lists.
 * Because a stored report is checked first, the loading spinner and the error text appear only
 * while no report is held, so a failed reload still leaves the earlier figures on screen.
 */
package com.zenlario.app.features.dashboard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zenlario.app.core.designsystem.theme.OneSpaceTheme
import com.zenlario.app.core.network.ExpiringStudentDto
import com.zenlario.app.core.network.ReportsResponseDto
import com.zenlario.app.core.session.SessionManager
import com.zenlario.app.features.dashboard.presentation.DashboardUiState

/** "Reports & Insights" tab: the figures of the last `GET reports` the dashboard view model stored. */
@Composable
fun ReportsScreen(uiState: DashboardUiState, sessionManager: SessionManager) {
    // Terminology is collected as state, so a change of wording recomposes the screen. The
    // "students" key falls back to "Students" when the map has no entry.
    val terms by sessionManager.terminology.collectAsState()
    val students = terms["students"] ?: "Students"
    val reports = uiState.reports
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        item { Text("Reports & Insights", fontWeight = FontWeight.Bold, fontSize = 20.sp, color = OneSpaceTheme.colors.onSurface) }
        when {
            // Branch order matters: a stored report wins over loading and error. When none of the
            // three holds, only the title is shown.
            reports != null -> reportSections(reports, students)
            uiState.isReportsLoading -> item { Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) { CircularProgressIndicator() } }
            uiState.reportsErrorMessage != null -> item { Text(uiState.reportsErrorMessage, color = OneSpaceTheme.colors.error) }
        }
    }
}

private fun LazyListScope.reportSections(r: ReportsResponseDto, students: String) {
    item {
        ReportCard("Occupancy") {
            // "%.0f" rounds to a whole percent in the default locale, so 72.6 shows as "73%".
            Figure("Occupancy score", "${"%.0f".format(r.occupancy_score)}%")
            // The indicator takes a 0..1 fraction, so the percentage score is divided by 100: 72.6
            // becomes 0.726.
            LinearProgressIndicator(progress = { (r.occupancy_score / 100).toFloat() }, modifier = Modifier.fillMaxWidth())
            Figure("Occupied seats", "${r.occupied_seats}")
            Figure("Unused capacity", "${r.underutilized_capacity}")
            Figure("Peak utilization", "${"%.0f".format(r.peak_utilization)}%")
        }
    }
    item {
        ReportCard("Attendance") {
            // Each optional block is left out entirely when the server sends null. Each trend
            // entry becomes its own row, labelled with its date.
            r.highest_attendance_day?.let { Figure("Highest", "${it.date} · ${it.count}") }
            r.lowest_attendance_day?.let { Figure("Lowest", "${it.date} · ${it.count}") }
            r.daily_attendance_trend?.forEach { Figure(it.date, "${it.count}") }
        }
    }
    item {
        ReportCard("Shifts") {
            r.most_popular_shift?.let { Figure("Most popular", it) }
            r.least_popular_shift?.let { Figure("Least popular", it) }
            // The percentage comes from the server and is not recomputed here. For example,
            // occupied 30, capacity 40 and percentage 75.0 give "30/40 (75%)".
            r.shift_stats?.forEach { Figure(it.name, "${it.occupied}/${it.capacity} (${"%.0f".format(it.percentage)}%)") }
        }
    }
    item {
        // The card title is the terminology word, so the section follows the workspace's naming.
        ReportCard(students) {
            Figure("New this month", "${r.new_students_this_month}")
            Figure("Active", "${r.active_students_count}")
            Figure("Expired", "${r.expired_students_count}")
            Figure("Renewed", "${r.renewed_students_count}")
            // The weekly counts are joined on one line, so [3, 5, 2] reads "3 · 5 · 2".
            r.weekly_signups?.let { Figure("Weekly sign-ups", it.joinToString(" · ")) }
        }
    }
    item {
        ReportCard("Revenue") {
            Figure("Today", money(r.rev_today))
            Figure("This month", money(r.rev_month))
            Figure("Pending", money(r.pending_revenue))
            r.rev_trend?.forEach { Figure(it.date, money(it.amount)) }
        }
    }
    // Both lists go through StudentRows, which shows "None" when a list is null or empty.
    item { ReportCard("Expiring soon") { StudentRows(r.expiring_soon_list) } }
    item { ReportCard("Expired memberships") { StudentRows(r.expired_memberships_list) } }
}

/**
 * Adds the rupee sign, grouping and no decimals, using the default locale. In a locale that groups
 * with commas, 125000.4 becomes "₹125,000".
 */
private fun money(amount: Double) = "₹${String.format("%,.0f", amount)}"

@Composable
private fun ReportCard(title: String, content: @Composable () -> Unit) {
    // Full-width card with a bold title. The caller's rows are stacked below it with 4dp gaps.
    Card(Modifier.fillMaxWidth()) {
        Column(Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            Text(title, fontWeight = FontWeight.Bold, fontSize = 16.sp)
            content()
        }
    }
}

@Composable
private fun Figure(label: String, value: String) {
    // The label takes all the width the value leaves, which pushes the value to the row's end.
    Row(Modifier.fillMaxWidth()) {
        Text(label, Modifier.weight(1f), color = OneSpaceTheme.colors.onSurfaceVariant, fontSize = 13.sp)
        Text(value, fontWeight = FontWeight.SemiBold, fontSize = 13.sp)
    }
}

@Composable
private fun StudentRows(list: List<ExpiringStudentDto>?) {
    // "None" appears only for a null or empty list. Otherwise there is one row per student, e.g.
    // "(seat 12)" on the left and "<due date> · 3 days" on the right.
    if (list.isNullOrEmpty()) Text("None", fontSize = 13.sp, color = OneSpaceTheme.colors.onSurfaceVariant)
    list?.forEach { Figure("${it.name} (seat ${it.seat_number})", "${it.due_date} · ${it.days_left} days") }
}
