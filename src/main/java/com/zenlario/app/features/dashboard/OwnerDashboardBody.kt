/*
 * Shows the owner's main content area and swaps in one screen for whichever tab name the dashboard
 * state currently marks active. The tab name comes from DashboardUiState.activeTab and changes
 * only through dashboardViewModel.changeTab, which the shortcut and back callbacks call with the
 * same literal names the when branches match. Shortcut callbacks from the dashboard may also push
 * filter intents into the students or payments view models. They may also write
 * selectedShiftFilter, which the seat map screen reads and can clear. Most screens share the one
 * sessionManager, and each screen's view model is supplied by the caller.
 */
package com.zenlario.app.features.dashboard

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.zenlario.app.core.logging.DebugLogger
import com.zenlario.app.core.network.GymApiService
import com.zenlario.app.core.network.NetworkClient
import com.zenlario.app.core.session.SessionManager
import com.zenlario.app.features.attendance.AttendanceScreen
import com.zenlario.app.features.attendance.presentation.AttendanceViewModel
import com.zenlario.app.features.billing.BillingScreen
import com.zenlario.app.features.billing.presentation.BillingViewModel
import com.zenlario.app.features.dashboard.presentation.DashboardUiState
import com.zenlario.app.features.dashboard.presentation.DashboardViewModel
import com.zenlario.app.features.payments.PaymentsScreen
import com.zenlario.app.features.payments.presentation.PaymentsIntent
import com.zenlario.app.features.payments.presentation.PaymentsViewModel
import com.zenlario.app.features.seatmap.SeatMapScreen
import com.zenlario.app.features.seatmap.presentation.SeatMapViewModel
import com.zenlario.app.features.settings.SettingsScreen
import com.zenlario.app.features.settings.presentation.SettingsViewModel
import com.zenlario.app.features.students.StudentsScreen
import com.zenlario.app.features.students.presentation.StudentsIntent
import com.zenlario.app.features.students.presentation.StudentsViewModel

/**
 * Holds no state of its own beyond these references; selectedShiftFilter is owned by the caller
 * and is the only value here that the body both writes and reads.
 */
class OwnerDashboardBody(
    private val uiState: State<DashboardUiState>,
    private val dashboardViewModel: DashboardViewModel,
    private val settingsViewModel: SettingsViewModel,
    private val sessionManager: SessionManager,
    private val onNavigateToNotifications: () -> Unit,
    private val onAddStudentClick: () -> Unit,
    private val onRecordPaymentClick: () -> Unit,
    private val studentsViewModel: StudentsViewModel,
    private val onStudentClick: (String) -> Unit,
    private val attendanceViewModel: AttendanceViewModel,
    private val seatMapViewModel: SeatMapViewModel,
    private val paymentsViewModel: PaymentsViewModel,
    private val billingViewModel: BillingViewModel,
    private val selectedShiftFilter: MutableState<String>
) {
    /**
     * Operator invoke lets the caller use an instance like a composable function, passing the
     * insets that the content must stay clear of.
     */
    @Composable
    operator fun invoke(paddingValues: PaddingValues) {
        Box(modifier = Modifier.fillMaxSize().padding(paddingValues)) {
            // Each tab change slides the new screen in from the right edge (offset +fullWidth)
            // while the old one slides out to the left (offset -fullWidth), whatever the order of
            // the tabs.
            AnimatedContent(targetState = uiState.value.activeTab, transitionSpec = { slideInHorizontally { fullWidth -> fullWidth } togetherWith slideOutHorizontally { fullWidth -> -fullWidth } }, label = "OwnerTabContent") {
                // Names must match changeTab arguments character for character; an activeTab with
                // no matching branch composes nothing, leaving the area blank.
                when (it) {
                    "Dashboard" -> {
                        // In onNavigateToStudents, a null filter leaves the students filter
                        // unchanged, while a non-null one is sent before LoadStudents and before
                        // the tab switch. The payments shortcut switches tab first and then sets
                        // the "Pending" filter. The seat map shortcut stores the shift, with null
                        // turned into "", before switching tab.
                        DashboardScreen(
                            viewModel = dashboardViewModel,
                            settingsViewModel = settingsViewModel,
                            sessionManager = sessionManager,
                            onNavigateToNotifications = onNavigateToNotifications,
                            onAddStudentClick = onAddStudentClick,
                            onRecordPaymentClick = onRecordPaymentClick,
                            onNavigateToStudents = { filter ->
                                filter?.let { f -> studentsViewModel.onIntent(StudentsIntent.FilterChanged(f)) }
                                studentsViewModel.onIntent(StudentsIntent.LoadStudents)
                                dashboardViewModel.changeTab("Students Directory") 
                            },
                            onNavigateToAttendance = { dashboardViewModel.changeTab("Attendance Logs") },
                            onNavigateToPayments = { 
                                dashboardViewModel.changeTab("Payments & Fees") 
                                paymentsViewModel.onIntent(PaymentsIntent.ChangeFilter("Pending")) 
                            },
                            onNavigateToGymCheckins = { dashboardViewModel.changeTab("Gym Check-ins") },
                            onNavigateToSeatMap = { shift -> 
                                selectedShiftFilter.value = shift ?: ""
                                dashboardViewModel.changeTab("Seat Management") 
                            }
                        )
                    }
                    "Students Directory" -> {
                        // Back returns to the "Dashboard" tab instead of popping navigation, since
                        // all these screens live inside one tabbed host.
                        StudentsScreen(
                            viewModel = studentsViewModel,
                            sessionManager = sessionManager,
                            onNavigateToProfile = onStudentClick,
                            onNavigateToRegisterStudent = onAddStudentClick,
                            onNavigateBack = { dashboardViewModel.changeTab("Dashboard") },
                            showTopBar = false
                        )
                    }
                    "Payments & Fees" -> {
                        // Unlike most other tabs, no back callback is passed, so leaving this tab
                        // relies on whatever tab control the host offers.
                        PaymentsScreen(
                            viewModel = paymentsViewModel,
                            sessionManager = sessionManager,
                            showTopBar = false
                        )
                    }
                    "Attendance Logs" -> {
                        AttendanceScreen(
                            viewModel = attendanceViewModel,
                            sessionManager = sessionManager,
                            onNavigateBack = { dashboardViewModel.changeTab("Dashboard") },
                            showTopBar = false
                        )
                    }
                    "Seat Management" -> {
                        // startShiftPrefix is read at composition, so a value written by the
                        // dashboard shortcut before changeTab is already present when this screen
                        // first appears. The reset lambda is remembered so the same instance is
                        // passed on every recomposition, and it only clears the shared filter back
                        // to "".
                        SeatMapScreen(
                            viewModel = seatMapViewModel,
                            sessionManager = sessionManager,
                            startShiftPrefix = selectedShiftFilter.value,
                            onResetShiftFilter = remember { { selectedShiftFilter.value = "" } },
                            onNavigateToStudent = onStudentClick
                        )
                    }
                    "Gym Members" -> {
                        // Receives only the session, so any data this tab shows is loaded by the
                        // screen itself.
                        GymMembersScreen(
                            sessionManager = sessionManager
                        )
                    }
                    "Gym Plans" -> {
                        // The service is created once while this branch stays composed; switching
                        // to another tab forgets it, so a fresh NetworkClient and service are
                        // built on each return to "Gym Plans".
                        val gymApiService = remember { NetworkClient(sessionManager, DebugLogger()).createService(GymApiService::class.java) }
                        GymPlansScreen(apiService = gymApiService)
                    }
                    "Gym Check-ins" -> {
                        // Reached both from the tab bar and from the dashboard's gym check-ins
                        // shortcut, which only switches the tab and sets no filter.
                        GymCheckinsScreen(
                            sessionManager = sessionManager
                        )
                    }
                    "Gym Trainers" -> {
                        GymTrainersScreen(
                            sessionManager = sessionManager
                        )
                    }
                    "Plan & Billing" -> {
                        // Back, like the other back callbacks here, only switches the active tab
                        // to "Dashboard" and leaves any view model state unchanged.
                        BillingScreen(
                            viewModel = billingViewModel,
                            sessionManager = sessionManager,
                            onBackClick = { dashboardViewModel.changeTab("Dashboard") },
                            showTopBar = false
                        )
                    }
                    "Settings & Rules" -> {
                        // Shares settingsViewModel with the dashboard screen, so state changed
                        // here is the same instance the dashboard reads.
                        SettingsScreen(
                            viewModel = settingsViewModel,
                            sessionManager = sessionManager,
                            onBackClick = { dashboardViewModel.changeTab("Dashboard") },
                            showTopBar = false
                        )
                    }
                    "Reports & Insights" -> {
                        // Receives a snapshot of the dashboard state; because uiState.value is
                        // read during composition, a new state recomposes this branch with fresh
                        // data.
                        ReportsScreen(
                            uiState = uiState.value,
                            sessionManager = sessionManager
                        )
                    }
                    "Help & Support" -> {
                        // Like the reports tab, it is driven by the dashboard state value and gets
                        // no session or view model of its own.
                        SupportScreen(
                            uiState = uiState.value
                        )
                    }
                }
            }
        }
    }
}
