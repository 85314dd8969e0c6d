/*
 * Handles the selection of a navigation tab by name. A name containing Reports opens an external
 * web page. Any other name becomes the dashboard's current tab and triggers a reload on the view
 * model that owns that section. Several names map to the same view model, so alternate labels for
 * a section still refresh the right data. Every path ends by closing the navigation drawer.
 */
package com.zenlario.app.features.dashboard

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.material3.DrawerState
import com.zenlario.app.features.attendance.presentation.AttendanceViewModel
import com.zenlario.app.features.billing.presentation.BillingViewModel
import com.zenlario.app.features.dashboard.presentation.DashboardViewModel
import com.zenlario.app.features.payments.presentation.PaymentsViewModel
import com.zenlario.app.features.seatmap.presentation.SeatMapViewModel
import com.zenlario.app.features.settings.presentation.SettingsViewModel
import com.zenlario.app.features.students.presentation.StudentsViewModel
import kotlinx.coroutines.launch

class TabSelectAction(
    private val tabName: String,
    private val context: Context,
    private val dashboardViewModel: DashboardViewModel,
    private val studentsViewModel: StudentsViewModel,
    private val attendanceViewModel: AttendanceViewModel,
    private val seatMapViewModel: SeatMapViewModel,
    private val paymentsViewModel: PaymentsViewModel,
    private val billingViewModel: BillingViewModel,
    private val settingsViewModel: SettingsViewModel,
    private val scope: kotlinx.coroutines.CoroutineScope,
    private val drawerState: DrawerState
) : () -> Unit {
    override fun invoke() {
        // This is a substring match, not equality, so every name containing Reports takes this
        // branch and never reaches changeTab or any refresh.
        if (tabName.contains("Reports")) {
            // The address is fixed and does not depend on tabName.
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://portal.example/login"))
            context.startActivity(intent)
        } else {
            // The tab switch happens before the refresh. Names not listed in the when below only
            // switch the tab and load nothing.
            dashboardViewModel.changeTab(tabName)
            // Refresh the data behind the selected tab
            when (tabName) {
                "Dashboard" -> dashboardViewModel.onIntent(com.zenlario.app.features.dashboard.presentation.DashboardIntent.RefreshStats)
                "Students", "Students Directory" -> studentsViewModel.onIntent(com.zenlario.app.features.students.presentation.StudentsIntent.LoadStudents)
                "Attendance", "Check-in Logs", "Attendance Logs" -> attendanceViewModel.onIntent(com.zenlario.app.features.attendance.presentation.AttendanceIntent.RefreshLogs)
                "Seats", "Seat Management", "SeatMap" -> seatMapViewModel.onIntent(com.zenlario.app.features.seatmap.presentation.SeatMapIntent.LoadSeatMap)
                "Payments", "Payments & Fees", "Membership Fees", "Fees" -> paymentsViewModel.onIntent(com.zenlario.app.features.payments.presentation.PaymentsIntent.LoadTransactions)
                "Plan & Billing" -> billingViewModel.onIntent(com.zenlario.app.features.billing.presentation.BillingIntent.LoadBillingDetails)
                "Settings & Rules" -> settingsViewModel.onIntent(com.zenlario.app.features.settings.presentation.SettingsIntent.LoadSettings)
            }
        }
        // This sits outside the if, so the drawer closes after both branches. Closing suspends,
        // which is why it runs in a coroutine on the given scope.
        scope.launch { drawerState.close() }
    }
}
