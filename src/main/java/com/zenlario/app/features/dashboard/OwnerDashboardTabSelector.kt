/*
 * Turns a tab label chosen on the owner dashboard into actions. "More" opens the navigation
 * drawer. Any other label becomes the dashboard's current tab and, if it is recognised, sends a
 * load or refresh intent to the view model for that tab. Several alternative labels lead to the
 * same view model, so different menus can share this one selector.
 */
package com.zenlario.app.features.dashboard

import androidx.compose.material3.DrawerState
import com.zenlario.app.features.attendance.presentation.AttendanceIntent
import com.zenlario.app.features.attendance.presentation.AttendanceViewModel
import com.zenlario.app.features.billing.presentation.BillingIntent
import com.zenlario.app.features.billing.presentation.BillingViewModel
import com.zenlario.app.features.dashboard.presentation.DashboardIntent
import com.zenlario.app.features.dashboard.presentation.DashboardViewModel
import com.zenlario.app.features.payments.presentation.PaymentsIntent
import com.zenlario.app.features.payments.presentation.PaymentsViewModel
import com.zenlario.app.features.seatmap.presentation.SeatMapIntent
import com.zenlario.app.features.seatmap.presentation.SeatMapViewModel
import com.zenlario.app.features.settings.presentation.SettingsIntent
import com.zenlario.app.features.settings.presentation.SettingsViewModel
import com.zenlario.app.features.students.presentation.StudentsIntent
import com.zenlario.app.features.students.presentation.StudentsViewModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Because it implements (String) -> Unit, an instance can be passed directly as a tab-click
 * callback. The scope must still be active, or the drawer-open coroutine never runs.
 */
internal class OwnerDashboardTabSelector(
    private val scope: CoroutineScope,
    private val dashboardViewModel: DashboardViewModel,
    private val studentsViewModel: StudentsViewModel,
    private val attendanceViewModel: AttendanceViewModel,
    private val seatMapViewModel: SeatMapViewModel,
    private val paymentsViewModel: PaymentsViewModel,
    private val billingViewModel: BillingViewModel,
    private val settingsViewModel: SettingsViewModel,
    private val drawerState: DrawerState,
) : (String) -> Unit {
    override fun invoke(tab: String) {
        if (tab == "More") {
            // DrawerState.open suspends, so it is launched on the scope. "More" leaves the current
            // tab unchanged.
            scope.launch { drawerState.open() }
        } else {
            // The tab is switched before the intent is sent. An unrecognised label still switches
            // the tab but loads nothing.
            dashboardViewModel.changeTab(tab)
            // Labels are matched exactly and are case-sensitive. For example, "Fees" and "Payments
            // & Fees" both send LoadTransactions, but "fees" sends nothing.
            when (tab) {
                "Students Directory", "Students" -> studentsViewModel.onIntent(StudentsIntent.LoadStudents)
                "Attendance Logs", "Attendance", "Check-in Logs" -> attendanceViewModel.onIntent(AttendanceIntent.RefreshLogs)
                "Seat Management", "SeatMap", "Seats" -> seatMapViewModel.onIntent(SeatMapIntent.LoadSeatMap)
                "Payments & Fees", "Payments", "Fees", "Membership Fees" -> paymentsViewModel.onIntent(PaymentsIntent.LoadTransactions)
                "Plan & Billing" -> billingViewModel.onIntent(BillingIntent.LoadBillingDetails)
                "Settings & Rules" -> settingsViewModel.onIntent(SettingsIntent.LoadSettings)
                "Dashboard" -> dashboardViewModel.onIntent(DashboardIntent.RefreshStats)
            }
        }
    }
}
