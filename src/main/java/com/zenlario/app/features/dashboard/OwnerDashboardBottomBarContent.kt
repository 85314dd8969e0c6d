/*
 * Builds the owner dashboard's bottom navigation bar in Compose. On each composition it picks one
 * of two six-item lists by workspace type and reads the current tab from the dashboard UI state.
 * It then hands both to OneSpaceBottomBar, together with an OwnerDashboardTabSelector built from
 * the shared scope, the view models and the drawer state. Tap handling therefore lives in that
 * selector. This class only decides which routes are offered and which route is current.
 */
package com.zenlario.app.features.dashboard

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.BarChart
import androidx.compose.material.icons.filled.Dashboard
import androidx.compose.material.icons.filled.EditCalendar
import androidx.compose.material.icons.filled.EventSeat
import androidx.compose.material.icons.filled.FitnessCenter
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material.icons.filled.Payment
import androidx.compose.material.icons.filled.People
import androidx.compose.material3.DrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.zenlario.app.core.designsystem.components.BottomNavItem
import com.zenlario.app.core.designsystem.components.OneSpaceBottomBar
import com.zenlario.app.core.designsystem.theme.OneSpaceColors
import com.zenlario.app.features.attendance.presentation.AttendanceViewModel
import com.zenlario.app.features.billing.presentation.BillingViewModel
import com.zenlario.app.features.dashboard.presentation.DashboardUiState
import com.zenlario.app.features.dashboard.presentation.DashboardViewModel
import com.zenlario.app.features.payments.presentation.PaymentsViewModel
import com.zenlario.app.features.seatmap.presentation.SeatMapViewModel
import com.zenlario.app.features.settings.presentation.SettingsViewModel
import com.zenlario.app.features.students.presentation.StudentsViewModel
import kotlinx.coroutines.CoroutineScope

/**
 * Holds everything the bar needs. The two State fields are read inside invoke, so a change to the
 * active tab or to the seat map flag recomposes the bar. The workspace type is a plain String,
 * fixed for the life of this instance.
 */
class OwnerDashboardBottomBarContent(
    private val oneSpaceColors: OneSpaceColors,
    private val activeWorkspaceType: String,
    private val uiState: State<DashboardUiState>,
    private val scope: CoroutineScope,
    private val dashboardViewModel: DashboardViewModel,
    private val studentsViewModel: StudentsViewModel,
    private val attendanceViewModel: AttendanceViewModel,
    private val seatMapViewModel: SeatMapViewModel,
    private val paymentsViewModel: PaymentsViewModel,
    private val billingViewModel: BillingViewModel,
    private val settingsViewModel: SettingsViewModel,
    private val drawerState: DrawerState,
    private val isSeatMapEnabledState: State<Boolean>
) {
    /**
     * Only the exact value "gym" picks the gym layout: Members, Check-ins, Plans and Trainers. Any
     * other value falls through to the other layout, whose fourth slot is Seats when the seat map
     * flag is true and Payments when it is false. Either way the list has six items, with Home
     * first and More last.
     */
    @Composable
    operator fun invoke() {
        // Routes are the body's exact tab strings; "More" opens the drawer instead of a tab.
        val items = if (activeWorkspaceType == "gym") listOf(
            BottomNavItem("Dashboard", "Home", Icons.Default.Dashboard),
            BottomNavItem("Gym Members", "Members", Icons.Default.People),
            BottomNavItem("Gym Check-ins", "Check-ins", Icons.Default.EditCalendar),
            BottomNavItem("Gym Plans", "Plans", Icons.Default.Payment),
            BottomNavItem("Gym Trainers", "Trainers", Icons.Default.FitnessCenter),
            BottomNavItem("More", "More", Icons.Default.Menu)
        ) else listOf(
            BottomNavItem("Dashboard", "Home", Icons.Default.Dashboard),
            BottomNavItem("Students Directory", "Students", Icons.Default.People),
            BottomNavItem("Attendance Logs", "Attendance", Icons.Default.EditCalendar),
            if (isSeatMapEnabledState.value) BottomNavItem("Seat Management", "Seats", Icons.Default.EventSeat)
            else BottomNavItem("Payments & Fees", "Payments", Icons.Default.Payment),
            BottomNavItem("Reports & Insights", "Reports", Icons.Default.BarChart),
            BottomNavItem("More", "More", Icons.Default.Menu)
        )
        // Passes the items, the current activeTab route and a selector that receives taps. The
        // selector is constructed anew on every recomposition, because nothing here remembers it.
        OneSpaceBottomBar(
            items,
            uiState.value.activeTab,
            OwnerDashboardTabSelector(
                scope = scope,
                dashboardViewModel = dashboardViewModel,
                studentsViewModel = studentsViewModel,
                attendanceViewModel = attendanceViewModel,
                seatMapViewModel = seatMapViewModel,
                paymentsViewModel = paymentsViewModel,
                billingViewModel = billingViewModel,
                settingsViewModel = settingsViewModel,
                drawerState = drawerState
            )
        )
    }
}
