package com.zenlario.app

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.zenlario.app.core.database.OneSpaceDatabase
import com.zenlario.app.core.designsystem.foundation.LocalOneSpaceHaptics
import com.zenlario.app.core.designsystem.theme.OneSpaceTheme
import com.zenlario.app.core.logging.DebugLogger
import com.zenlario.app.core.network.AdminApiService
import com.zenlario.app.core.network.AndroidNetworkMonitor
import com.zenlario.app.core.network.AttendanceApiService
import com.zenlario.app.core.network.AuthApiService
import com.zenlario.app.core.network.DashboardApiService
import com.zenlario.app.core.network.NetworkClient
import com.zenlario.app.core.network.NotificationsApiService
import com.zenlario.app.core.network.PaymentsApiService
import com.zenlario.app.core.network.SettingsApiService
import com.zenlario.app.core.network.StudentsApiService
import com.zenlario.app.core.push.PushTokenHelper
import com.zenlario.app.core.sync.SyncManager
import com.zenlario.app.core.session.SharedPreferencesSessionManager
import com.zenlario.app.features.admin.data.repository.AdminRepositoryImpl
import com.zenlario.app.features.admin.presentation.SuperAdminScreen
import com.zenlario.app.features.admin.presentation.SuperAdminViewModel
import com.zenlario.app.features.login.ForgotPasswordScreen
import com.zenlario.app.features.login.LoginScreen
import com.zenlario.app.features.login.SignupScreen
import com.zenlario.app.features.login.data.repository.AuthRepositoryImpl
import com.zenlario.app.features.login.domain.usecase.LoginUseCase
import com.zenlario.app.features.login.presentation.ForgotPasswordViewModel
import com.zenlario.app.features.login.presentation.LoginViewModel
import com.zenlario.app.features.login.presentation.SignupViewModel
import com.zenlario.app.features.splash.SplashScreen
import kotlinx.coroutines.launch

/**
 * The start: builds the session, database, network client, repositories and view models once, and shows the
 * screen that [currentScreen] names; the root package's navigation lambdas change it.
 */
class MainActivity : ComponentActivity() {
    lateinit var syncManager: SyncManager
        private set
    lateinit var pushTokenHelper: PushTokenHelper
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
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

        syncManager = SyncManager(
            database, dashboardApi, studentsApi, paymentsApi, notificationsApi, settingsApi, attendanceApi,
            networkMonitor, logger
        )
        pushTokenHelper = PushTokenHelper(sessionManager, applicationContext).also { it.start() }

        val authRepository = AuthRepositoryImpl(authApi, sessionManager)

        val loginViewModel = viewModel { LoginViewModel(LoginUseCase(authRepository)) }
        val signupViewModel = viewModel { SignupViewModel(authRepository) }
        val forgotPasswordViewModel = viewModel { ForgotPasswordViewModel(authRepository) }
        val superAdminViewModel = viewModel { SuperAdminViewModel(AdminRepositoryImpl(networkClient.createService(AdminApiService::class.java))) }

        setContent {
            OneSpaceTheme {
                val haptics = LocalOneSpaceHaptics.current
                val currentScreen = remember { mutableStateOf("Splash") }
                val selectedStudentId = remember { mutableStateOf("") }
                val navigateHome = remember { NavigateHomeAction(haptics, sessionManager, currentScreen) }
                val scope = rememberCoroutineScope()

                when (currentScreen.value) {
                    "Splash" -> SplashScreen(
                        onSplashComplete = if (sessionManager.isLoggedIn.value) navigateHome else NavigateToLoginAction(currentScreen)
                    )
                    "Login" -> LoginScreen(
                        viewModel = loginViewModel,
                        sessionManager = sessionManager,
                        onLoginSuccess = navigateHome,
                        onSignUpClick = NavigateToSignupAction(currentScreen),
                        onForgotPasswordClick = NavigateToForgotPasswordAction(currentScreen)
                    )
                    "Signup" -> SignupScreen(
                        viewModel = signupViewModel,
                        onBackToLogin = NavigateToLoginAction(currentScreen),
                        onSignupSuccess = navigateHome
                    )
                    "ForgotPassword" -> ForgotPasswordScreen(
                        viewModel = forgotPasswordViewModel,
                        onBackToLogin = NavigateToLoginAction2(currentScreen)
                    )
                    "SuperAdminDashboard" -> SuperAdminScreen(
                        viewModel = superAdminViewModel,
                        sessionManager = sessionManager,
                        onSignOutClick = {
                            sessionManager.clearSession()
                            scope.launch {
                                clearLocalData(database.studentDao(), database.paymentDao(), database.dashboardDao(), database.attendanceDao(), database.notificationDao(), database.settingsDao())
                            }
                            NavigateToLoginAction(currentScreen)()
                        },
                        onImpersonateSuccess = { currentScreen.value = "Dashboard" }
                    )
                }
            }
        }
    }

    private inline fun <reified T : ViewModel> viewModel(crossinline create: () -> T): T =
        ViewModelProvider(this, viewModelFactory { initializer { create() } })[T::class.java]
}
