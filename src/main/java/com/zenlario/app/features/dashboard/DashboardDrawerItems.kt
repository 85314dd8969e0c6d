/*
 * Builds the dashboard's navigation drawer as a list of destinations and adds them to a lazy list.
 * The caller passes the screen state, theme colors, workspace type, a term lookup, the feature
 * view models, a coroutine scope and the drawer state once, at construction. Each call to invoke
 * reads the seat-map flag, builds the route, icon and label entries, and emits one
 * NavigationDrawerItem for each. A tap passes the route and all the held dependencies to
 * TabSelectAction. The highlighted item is the one whose route equals activeTab in uiState.
 */
package com.zenlario.app.features.dashboard

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountBalanceWallet
import androidx.compose.material.icons.filled.BarChart
import androidx.compose.material.icons.filled.Dashboard
import androidx.compose.material.icons.filled.EditCalendar
import androidx.compose.material.icons.filled.EventSeat
import androidx.compose.material.icons.filled.Help
import androidx.compose.material.icons.filled.Payment
import androidx.compose.material.icons.filled.People
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.DrawerState
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationDrawerItem
import androidx.compose.material3.NavigationDrawerItemDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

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
 * The class only stores its dependencies and does no work until invoke runs. It keeps State
 * holders rather than their values, so later reads see the current values.
 */
internal class DashboardDrawerItems internal constructor(
    uiState: State<DashboardUiState>,
    oneSpaceColors: OneSpaceColors,
    activeWorkspaceType: String,
    dashboardViewModel: DashboardViewModel,
    studentsViewModel: StudentsViewModel,
    attendanceViewModel: AttendanceViewModel,
    seatMapViewModel: SeatMapViewModel,
    paymentsViewModel: PaymentsViewModel,
    billingViewModel: BillingViewModel,
    settingsViewModel: SettingsViewModel,
    scope: CoroutineScope,
    drawerState: DrawerState,
    getTerm: (String, String) -> String,
    isSeatMapEnabledState: State<Boolean>
) {
    /**
     * This is read inside each item's composition rather than once in invoke, so the highlight
     * follows activeTab as it changes.
     */
    private val uiState: State<DashboardUiState> = uiState
    private val oneSpaceColors: OneSpaceColors = oneSpaceColors
    /**
     * Only the exact string "gym" switches labels to gym wording; any other value gets the default
     * labels.
     */
    private val activeWorkspaceType: String = activeWorkspaceType
    private val dashboardViewModel: DashboardViewModel = dashboardViewModel
    private val studentsViewModel: StudentsViewModel = studentsViewModel
    private val attendanceViewModel: AttendanceViewModel = attendanceViewModel
    private val seatMapViewModel: SeatMapViewModel = seatMapViewModel
    private val paymentsViewModel: PaymentsViewModel = paymentsViewModel
    private val billingViewModel: BillingViewModel = billingViewModel
    private val settingsViewModel: SettingsViewModel = settingsViewModel
    private val scope: CoroutineScope = scope
    private val drawerState: DrawerState = drawerState
    /**
     * The lookup is called with a key and a fallback label, as in getTerm("seat", "Seat"), and its
     * result is put in front of " Management" or " Directory".
     */
    private val getTerm: (String, String) -> String = getTerm
    private val isSeatMapEnabledState: State<Boolean> = isSeatMapEnabledState

    /**
     * Emits one drawer item per entry into the given LazyListScope. Every click goes to
     * TabSelectAction with the route string, the view models, the scope and the drawer
     * state.
     */
    internal fun invoke(lazyListScope: LazyListScope) {
        // The flag is read once per invoke call, so the seat entry appears or disappears only when
        // invoke runs again.
        val isSeatMapEnabled = isSeatMapEnabledState.value
        // Each Triple is (route, icon, label). The route is a fixed key used for selection and for
        // TabSelectAction, while the label can vary. In a "gym" workspace the students entry shows
        // "Members", but its route is still "Students Directory". listOfNotNull drops the null
        // seat entry, so a disabled seat map leaves eight items instead of nine.
        listOfNotNull(
            Triple("Dashboard", Icons.Default.Dashboard, "Dashboard"),
            Triple(
                "Students Directory",
                Icons.Default.People,
                if (activeWorkspaceType == "gym") "Members" else getTerm("students", "Students") + " Directory"
            ),
            Triple(
                "Attendance Logs",
                Icons.Default.EditCalendar,
                if (activeWorkspaceType == "gym") "Check-in Logs" else "Attendance Logs"
            ),
            Triple("Reports & Insights", Icons.Default.BarChart, "Reports & Insights"),
            if (isSeatMapEnabled) Triple(
                "Seat Management",
                Icons.Default.EventSeat,
                getTerm("seat", "Seat") + " Management"
            ) else null,
            Triple(
                "Payments & Fees",
                Icons.Default.Payment,
                if (activeWorkspaceType == "gym") "Membership Fees" else "Payments & Fees"
            ),
            Triple("Plan & Billing", Icons.Default.AccountBalanceWallet, "Plan & Billing"),
            Triple("Settings & Rules", Icons.Default.Settings, "Settings & Rules"),
            Triple("Help & Support", Icons.Default.Help, "Help & Support")
        ).let { items ->
            lazyListScope.items(items) { item ->
                val (route, icon, label) = item
                // The context is captured here because LocalContext can only be read during
                // composition. The onClick lambda runs later, outside composition, and uses this
                // captured value.
                val context = LocalContext.current
                // An item is selected when its route exactly equals activeTab. Routes are
                // distinct, so at most one item is highlighted, and none is if activeTab matches
                // no route. The label also serves as the icon's content description, and the text
                // is kept to one line and ellipsized.
                NavigationDrawerItem(
                    label = { Text(label, maxLines = 1, overflow = TextOverflow.Ellipsis, fontSize = 14.sp) },
                    icon = { Icon(icon, contentDescription = label) },
                    selected = uiState.value.activeTab == route,
                    onClick = {
                        TabSelectAction(
                            route,
                            context,
                            dashboardViewModel,
                            studentsViewModel,
                            attendanceViewModel,
                            seatMapViewModel,
                            paymentsViewModel,
                            billingViewModel,
                            settingsViewModel,
                            scope,
                            drawerState
                        ).invoke()
                    },
                    modifier = Modifier.padding(horizontal = 12.dp, vertical = 4.dp),
                    colors = NavigationDrawerItemDefaults.colors(
                        selectedContainerColor = oneSpaceColors.primaryContainer.copy(alpha = 0.15f),
                        unselectedContainerColor = Color.Transparent,
                        selectedIconColor = oneSpaceColors.primary,
                        unselectedIconColor = oneSpaceColors.onSurfaceVariant,
                        selectedTextColor = oneSpaceColors.primary,
                        unselectedTextColor = oneSpaceColors.onSurfaceVariant
                    )
                )
            }
        }
    }

}
