package com.zenlario.app

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.zenlario.app.core.database.OneSpaceDatabase
import com.zenlario.app.core.datastore.DataStoreManager
import com.zenlario.app.core.designsystem.foundation.LocalOneSpaceHaptics
import com.zenlario.app.core.designsystem.theme.OneSpaceTheme
import com.zenlario.app.core.logging.DebugLogger
import com.zenlario.app.core.network.AdminApiService
import com.zenlario.app.core.network.AndroidNetworkMonitor
import com.zenlario.app.core.network.AttendanceApiService
import com.zenlario.app.core.network.AuthApiService
import com.zenlario.app.core.network.BillingApiService
import com.zenlario.app.core.network.DashboardApiService
import com.zenlario.app.core.network.NetworkClient
import com.zenlario.app.core.network.NotificationsApiService
import com.zenlario.app.core.network.PaymentsApiService
import com.zenlario.app.core.network.SettingsApiService
import com.zenlario.app.core.network.StudentsApiService
import com.zenlario.app.core.push.PushTokenHelper
import com.zenlario.app.core.session.SharedPreferencesSessionManager
import com.zenlario.app.core.sync.SyncManager
import com.zenlario.app.features.addeditstudent.AddEditStudentScreen
import com.zenlario.app.features.addeditstudent.presentation.AddEditStudentViewModel
import com.zenlario.app.features.admin.data.repository.AdminRepositoryImpl
import com.zenlario.app.features.admin.presentation.SuperAdminScreen
import com.zenlario.app.features.admin.presentation.SuperAdminViewModel
import com.zenlario.app.features.attendance.data.repository.AttendanceRepositoryImpl
import com.zenlario.app.features.attendance.domain.usecase.GetAttendanceLogsUseCase
import com.zenlario.app.features.attendance.presentation.AttendanceViewModel
import com.zenlario.app.features.billing.BillingScreen
import com.zenlario.app.features.billing.data.repository.BillingRepositoryImpl
import com.zenlario.app.features.billing.presentation.BillingViewModel
import com.zenlario.app.features.dashboard.OwnerDashboardScreen
import com.zenlario.app.features.dashboard.data.repository.DashboardRepositoryImpl
import com.zenlario.app.features.dashboard.domain.usecase.GetDashboardStatsUseCase
import com.zenlario.app.features.dashboard.presentation.DashboardViewModel
import com.zenlario.app.features.login.ForgotPasswordScreen
import com.zenlario.app.features.login.LoginScreen
import com.zenlario.app.features.login.SignupScreen
import com.zenlario.app.features.login.data.repository.AuthRepositoryImpl
import com.zenlario.app.features.login.domain.usecase.LoginUseCase
import com.zenlario.app.features.login.presentation.ForgotPasswordViewModel
import com.zenlario.app.features.login.presentation.LoginViewModel
import com.zenlario.app.features.login.presentation.SignupViewModel
import com.zenlario.app.features.notifications.NotificationsScreen
import com.zenlario.app.features.notifications.data.repository.NotificationsRepositoryImpl
import com.zenlario.app.features.notifications.domain.usecase.GetNotificationsFeedUseCase
import com.zenlario.app.features.notifications.presentation.NotificationsViewModel
import com.zenlario.app.features.payments.data.repository.PaymentsRepositoryImpl
import com.zenlario.app.features.payments.domain.usecase.GetPaymentsLedgerUseCase
import com.zenlario.app.features.payments.presentation.PaymentsViewModel
import com.zenlario.app.features.profile.ProfileScreen
import com.zenlario.app.features.profile.data.repository.ProfileRepositoryImpl
import com.zenlario.app.features.profile.domain.usecase.UpdatePreferencesUseCase
import com.zenlario.app.features.profile.presentation.ProfileViewModel
import com.zenlario.app.features.seatmap.presentation.SeatMapViewModel
import com.zenlario.app.features.settings.SettingsScreen
import com.zenlario.app.features.settings.data.repository.SettingsRepositoryImpl
import com.zenlario.app.features.settings.presentation.SettingsViewModel
import com.zenlario.app.features.splash.SplashScreen
import com.zenlario.app.features.studentdetails.StudentDetailsScreen
import com.zenlario.app.features.studentdetails.presentation.StudentDetailsViewModel
import com.zenlario.app.features.students.data.repository.StudentsRepositoryImpl
import com.zenlario.app.features.students.domain.usecase.GetStudentDetailsUseCase
import com.zenlario.app.features.students.domain.usecase.GetStudentsListUseCase
import com.zenlario.app.features.students.presentation.StudentsViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * The start: builds the session, database, network client and repositories once, and shows the screen that
 * [currentScreen] names; the root package's navigation lambdas change it. Each screen's view model is built when the
 * screen first needs it and dropped at a logout; the sync manager is built when a session starts.
 */
class MainActivity : ComponentActivity() {
    /** The current session's sync manager (none before the first sign-in). */
    lateinit var syncManager: SyncManager
        private set
    private var syncScope: CoroutineScope? = null
    lateinit var pushTokenHelper: PushTokenHelper
        private set

    /** The screen shown; the root package's navigation lambdas set it. */
    internal val currentScreen = mutableStateOf("Splash")

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("currentScreen", currentScreen.value)
    }

    override fun onDestroy() {
        syncScope?.cancel()
        super.onDestroy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        savedInstanceState?.getString("currentScreen")?.let { currentScreen.value = it }
        val sessionManager = SharedPreferencesSessionManager(applicationContext)
        val database = OneSpaceDatabase.getDatabase(applicationContext)
        val logger = DebugLogger()
        val networkClient = NetworkClient(sessionManager, logger, BuildConfig.BASE_URL)

        val networkMonitor = AndroidNetworkMonitor(applicationContext)
        val authApi = networkClient.createService(AuthApiService::class.java)
        val studentsApi = networkClient.createService(StudentsApiService::class.java)
        val attendanceApi = networkClient.createService(AttendanceApiService::class.java)
        val dashboardApi = networkClient.createService(DashboardApiService::class.java)
        val settingsApi = networkClient.createService(SettingsApiService::class.java)
        val notificationsApi = networkClient.createService(NotificationsApiService::class.java)
        val paymentsApi = networkClient.createService(PaymentsApiService::class.java)
        val billingApi = networkClient.createService(BillingApiService::class.java)

        // A session's sync manager: its watch on the network runs a pass at once; the previous session's stops.
        val startSync = {
            syncScope?.cancel()
            syncScope = CoroutineScope(Dispatchers.IO).also {
                syncManager = SyncManager(
                    database, dashboardApi, studentsApi, paymentsApi, notificationsApi, settingsApi, attendanceApi,
                    networkMonitor, logger, coroutineScope = it
                )
            }
        }
        if (sessionManager.isLoggedIn.value) startSync()
        pushTokenHelper = PushTokenHelper(sessionManager, applicationContext).also { it.start() }

        val authRepository = AuthRepositoryImpl(authApi, sessionManager)
        val studentsRepository = StudentsRepositoryImpl(
            studentsApi, database.studentDao(), database.pendingActionDao(), networkMonitor, attendanceApi, database.attendanceDao()
        )
        val settingsRepository = SettingsRepositoryImpl(settingsApi, database.settingsDao(), sessionManager)
        val dashboardRepository = DashboardRepositoryImpl(dashboardApi, paymentsApi, database.dashboardDao())
        val attendanceRepository = AttendanceRepositoryImpl(dashboardApi, database.attendanceDao(), attendanceApi)
        val paymentsRepository = PaymentsRepositoryImpl(paymentsApi, database.paymentDao())
        val profileRepository = ProfileRepositoryImpl(DataStoreManager(applicationContext))
        val notificationsRepository = NotificationsRepositoryImpl(notificationsApi, database.notificationDao())
        // Shared by the dashboard's tabs and the Profile, Settings and Billing screens.
        val profileViewModel = { viewModel { ProfileViewModel(profileRepository, UpdatePreferencesUseCase(profileRepository), sessionManager) } }
        val settingsViewModel = { viewModel { SettingsViewModel(settingsRepository) } }
        val billingViewModel = { viewModel { BillingViewModel(BillingRepositoryImpl(billingApi)) } }

        setContent {
            OneSpaceTheme(darkTheme = profileRepository.isDarkThemeEnabled.collectAsState(initial = true).value) {
                val haptics = LocalOneSpaceHaptics.current
                val scope = rememberCoroutineScope()
                val selectedStudentId = rememberSaveable { mutableStateOf("") }
                val navigateHome = remember { NavigateHomeAction(haptics, sessionManager, currentScreen) }
                // A session started (signed in or signed up; an owner's opened by the admin below): sync it.
                val startSession = remember { { startSync(); navigateHome() } }
                // Logout: the local tables emptied, the push token unregistered, then the sign-in screen. Signing out
                // of an impersonated owner (the session restored the admin) returns to the admin's home instead.
                val logout: () -> Unit = {
                    val backToAdmin = sessionManager.isLoggedIn.value
                    // The signed-out session's sync stops and its screens' view models go; the next ones start afresh.
                    syncScope?.cancel()
                    viewModelStore.clear()
                    scope.launch {
                        clearLocalData(
                            database.studentDao(), database.paymentDao(), database.dashboardDao(),
                            database.attendanceDao(), database.notificationDao(), database.settingsDao()
                        )
                        if (!backToAdmin) pushTokenHelper.unregisterToken()
                    }
                    if (backToAdmin) navigateHome() else NavigateToLoginAction(currentScreen)()
                }

                when (currentScreen.value) {
                    "Splash" -> SplashScreen(
                        onSplashComplete = if (sessionManager.isLoggedIn.value) navigateHome else NavigateToLoginAction(currentScreen)
                    )
                    "Login" -> LoginScreen(
                        viewModel = viewModel { LoginViewModel(LoginUseCase(authRepository)) },
                        sessionManager = sessionManager,
                        onLoginSuccess = startSession,
                        onSignUpClick = NavigateToSignupAction(currentScreen),
                        onForgotPasswordClick = NavigateToForgotPasswordAction(currentScreen)
                    )
                    "Signup" -> SignupScreen(
                        viewModel = formViewModel { SignupViewModel(authRepository) },
                        onBackToLogin = NavigateToLoginAction(currentScreen),
                        onSignupSuccess = startSession
                    )
                    "ForgotPassword" -> ForgotPasswordScreen(
                        viewModel = formViewModel { ForgotPasswordViewModel(authRepository) },
                        onBackToLogin = NavigateToLoginAction2(currentScreen)
                    )
                    "Dashboard" -> {
                        val dashboardViewModel = viewModel {
                            DashboardViewModel(GetDashboardStatsUseCase(dashboardRepository), dashboardRepository, authRepository, sessionManager, database.dashboardDao())
                        }
                        OwnerDashboardScreen(
                            dashboardViewModel = dashboardViewModel,
                            studentsViewModel = viewModel { StudentsViewModel(GetStudentsListUseCase(studentsRepository), studentsRepository, database.studentDao()) },
                            attendanceViewModel = viewModel { AttendanceViewModel(GetAttendanceLogsUseCase(attendanceRepository), attendanceRepository, studentsRepository) },
                            seatMapViewModel = viewModel { SeatMapViewModel(studentsRepository, settingsRepository, sessionManager) },
                            paymentsViewModel = viewModel { PaymentsViewModel(GetPaymentsLedgerUseCase(paymentsRepository), paymentsRepository) },
                            billingViewModel = billingViewModel(),
                            settingsViewModel = settingsViewModel(),
                            profileViewModel = profileViewModel(),
                            sessionManager = sessionManager,
                            onNavigateToNotifications = { currentScreen.value = "Notifications" },
                            onAddStudentClick = AddStudentAction(selectedStudentId, currentScreen),
                            onRecordPaymentClick = { dashboardViewModel.changeTab("Payments & Fees") },
                            onStudentClick = StudentSelectedHandler(selectedStudentId, currentScreen),
                            onLogoutConfirmed = logout
                        )
                    }
                    "Notifications" -> NotificationsScreen(
                        viewModel = viewModel { NotificationsViewModel(GetNotificationsFeedUseCase(notificationsRepository), notificationsRepository) },
                        onBackClick = NavigateToDashboardAction(currentScreen)
                    )
                    "SuperAdminDashboard" -> SuperAdminScreen(
                        viewModel = viewModel { SuperAdminViewModel(AdminRepositoryImpl(networkClient.createService(AdminApiService::class.java))) },
                        sessionManager = sessionManager,
                        onSignOutClick = {
                            sessionManager.clearSession()
                            logout()
                        },
                        onImpersonateSuccess = { startSync(); NavigateToDashboardAction(currentScreen)() }
                    )
                    "Details" -> StudentDetailsScreen(
                        studentId = selectedStudentId.value,
                        viewModel = viewModel { StudentDetailsViewModel(GetStudentDetailsUseCase(studentsRepository), studentsRepository, settingsApi) },
                        sessionManager = sessionManager,
                        onBackClick = NavigateToDashboardAction2(currentScreen),
                        onEditClick = { currentScreen.value = "AddEditStudent" },
                        onSuccess = NavigateToDashboardAction3(currentScreen)
                    )
                    // An empty id (AddStudentAction) opens the form to register; a selected student's id opens it to edit.
                    "AddEditStudent" -> {
                        val back = if (selectedStudentId.value.isEmpty()) NavigateToDashboardAction4(currentScreen)
                            else { { StudentSelectedHandler(selectedStudentId, currentScreen)(selectedStudentId.value) } }
                        AddEditStudentScreen(
                            viewModel = formViewModel { AddEditStudentViewModel(studentsRepository, dashboardApi, sessionManager) },
                            studentId = selectedStudentId.value.ifEmpty { null },
                            sessionManager = sessionManager,
                            onBack = back,
                            onSuccess = back
                        )
                    }
                    "Profile" -> ProfileScreen(
                        viewModel = profileViewModel(),
                        onBackClick = NavigateToDashboardWithHapticsAction(haptics, currentScreen),
                        onLogoutConfirmed = logout,
                        onSettingsClick = NavigateToSettingsAction(currentScreen),
                        onBillingClick = NavigateToBillingAction(currentScreen)
                    )
                    "Settings" -> SettingsScreen(
                        viewModel = settingsViewModel(),
                        sessionManager = sessionManager,
                        onBackClick = NavigateToProfileAction(currentScreen)
                    )
                    "Billing" -> BillingScreen(
                        viewModel = billingViewModel(),
                        sessionManager = sessionManager,
                        onBackClick = NavigateToProfileAction2(currentScreen)
                    )
                }
            }
        }
    }

    private inline fun <reified T : ViewModel> viewModel(crossinline create: () -> T): T =
        ViewModelProvider(this, viewModelFactory { initializer { create() } })[T::class.java]
}

/** A form's view model, built afresh each time the form opens and cleared when it closes. */
@Composable
private inline fun <reified T : ViewModel> formViewModel(crossinline create: () -> T): T {
    val store = remember { ViewModelStore() }
    DisposableEffect(store) { onDispose { store.clear() } }
    return ViewModelProvider(store, viewModelFactory { initializer { create() } })[T::class.java]
}
