package com.zenlario.app.features.dashboard

import androidx.compose.material3.DrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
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
 * Bundles everything the owner dashboard's bottom bar needs, so the bar can be built from one
 * object instead of many parameters.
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
     * Dashboard state and the seat map flag are held as State and read here during composition, so
     * the bar recomposes when either changes.
     */
    @Composable
    operator fun invoke() {
        // Arguments are positional, so their order must match OneSpaceBottomBar's parameters.
        OneSpaceBottomBar(
            uiState.value.activeTab,
            OwnerDashboardTabSelectedHandler(
                scope = scope,
                dashboardViewModel = dashboardViewModel,
                studentsViewModel = studentsViewModel,
                attendanceViewModel = attendanceViewModel,
                seatMapViewModel = seatMapViewModel,
                paymentsViewModel = paymentsViewModel,
                billingViewModel = billingViewModel,
                settingsViewModel = settingsViewModel,
                drawerState = drawerState
            ),
            oneSpaceColors,
            isSeatMapEnabledState.value,
            activeWorkspaceType
        )
    }
}
