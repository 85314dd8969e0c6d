/*
 * Builds the owner's main screen from a navigation drawer, a scaffold with top and bottom bars,
 * the tab body and two dialogs. It collects session flows and dashboard state, keeps a few
 * remembered states, and passes the same view models and state objects to the drawer, bar and body
 * helpers, so all of them work on one shared copy. A one-time effect works out the server root and
 * the installed version code, then runs checkLatestVersion on the IO dispatcher. The update dialog
 * shows whenever availableUpdateInfo holds a value, and the logout dialog whenever
 * showLogoutConfirm is true.
 */
package com.zenlario.app.features.dashboard

import android.net.Uri
import android.os.Build
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.DrawerValue
import androidx.compose.material3.ModalDrawerSheet
import androidx.compose.material3.ModalNavigationDrawer
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberDrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import com.zenlario.app.core.designsystem.theme.OneSpaceTheme
import com.zenlario.app.core.session.SessionManager
import com.zenlario.app.core.update.AppVersionInfo
import com.zenlario.app.features.attendance.presentation.AttendanceViewModel
import com.zenlario.app.features.billing.presentation.BillingViewModel
import com.zenlario.app.features.dashboard.presentation.DashboardViewModel
import com.zenlario.app.features.payments.presentation.PaymentsViewModel
import com.zenlario.app.features.profile.presentation.ProfileViewModel
import com.zenlario.app.features.seatmap.presentation.SeatMapViewModel
import com.zenlario.app.features.settings.presentation.SettingsViewModel
import com.zenlario.app.features.students.presentation.StudentsViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The owner's "Dashboard" screen: drawer, top bar, bottom bar and the active tab's body, with the logout
 * confirmation and the update dialog. The latest app version is asked for once, off the main thread.
 */
@Composable
fun OwnerDashboardScreen(
    dashboardViewModel: DashboardViewModel,
    studentsViewModel: StudentsViewModel,
    attendanceViewModel: AttendanceViewModel,
    seatMapViewModel: SeatMapViewModel,
    paymentsViewModel: PaymentsViewModel,
    billingViewModel: BillingViewModel,
    settingsViewModel: SettingsViewModel,
    profileViewModel: ProfileViewModel,
    sessionManager: SessionManager,
    onNavigateToNotifications: () -> Unit,
    onAddStudentClick: () -> Unit,
    onRecordPaymentClick: () -> Unit,
    onStudentClick: (String) -> Unit,
    onLogoutConfirmed: () -> Unit
) {
    val context = LocalContext.current
    val colors = OneSpaceTheme.colors
    val drawerState = rememberDrawerState(DrawerValue.Closed)
    val scope = rememberCoroutineScope()
    // Passed on as a State rather than its value, so each helper reads the current dashboard state
    // itself.
    val uiState = dashboardViewModel.state.collectAsState()
    // Starts as an empty string and is handed only to the body.
    val selectedShiftFilter = remember { mutableStateOf("") }
    val showLogoutConfirm = remember { mutableStateOf(false) }
    // These version states start empty; checkLatestVersion and the drawer content receive the same
    // objects.
    val serverLatestVersion = remember { mutableStateOf("") }
    val serverVersionCode = remember { mutableStateOf(0) }
    val serverApkUrl = remember { mutableStateOf("") }
    val cachedUpdateInfo = remember { mutableStateOf<AppVersionInfo?>(null) }
    val availableUpdateInfo = remember { mutableStateOf<AppVersionInfo?>(null) }
    val isSeatMapEnabledState = sessionManager.isSeatMapEnabled.collectAsState()
    // Collected here, so a change in session user, workspace type or terminology recomposes the
    // screen.
    val sessionUser by sessionManager.sessionUser.collectAsState()
    val workspaceType by sessionManager.workspaceType.collectAsState()
    val terms by sessionManager.terminology.collectAsState()
    // Rebuilt only when the terminology map changes. A missing key falls back: with terms =
    // {"students" to "Members"}, getTerm("students", "Students") gives "Members" and
    // getTerm("fees", "Fees") gives "Fees".
    val getTerm = remember(terms) { { key: String, fallback: String -> terms[key] ?: fallback } }
    // A workspace type that is still null is treated as "library".
    val activeWorkspaceType = workspaceType ?: "library"

    LaunchedEffect(Unit) {
        // The version endpoint hangs off the server root (scheme and host of the server URL).
        val webBase = Uri.parse(sessionManager.getBaseUrl()).let { "${it.scheme}://${it.encodedAuthority}" }
        // On API 28 and above the long version code is read and narrowed to Int, while older
        // releases use the deprecated versionCode; any lookup failure falls back to a fixed code.
        val installedCode = try {
            val info = context.packageManager.getPackageInfo(context.packageName, 0)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) info.longVersionCode.toInt() else @Suppress("DEPRECATION") info.versionCode
        } catch (_: Exception) { 17 }
        // A failed check leaves the drawer showing the installed version.
        runCatching {
            // The network call runs on the IO dispatcher, and the effect resumes on its own
            // dispatcher afterwards.
            withContext(Dispatchers.IO) {
                checkLatestVersion(webBase, installedCode, serverLatestVersion, serverVersionCode, serverApkUrl, cachedUpdateInfo, availableUpdateInfo)
            }
        }
    }

    ModalNavigationDrawer(
        drawerState = drawerState,
        drawerContent = {
            ModalDrawerSheet {
                // While no session user is loaded, ownerName falls back to empty and libraryName
                // to "ONESPACE".
                OwnerDashboardScreenContent(
                    ownerName = sessionUser?.ownerName ?: "",
                    libraryName = sessionUser?.libraryName ?: "ONESPACE",
                    activeWorkspaceType = activeWorkspaceType,
                    oneSpaceColors = colors,
                    isSeatMapEnabledState = isSeatMapEnabledState,
                    getTerm = getTerm,
                    scope = scope,
                    drawerState = drawerState,
                    uiState = uiState,
                    dashboardViewModel = dashboardViewModel,
                    studentsViewModel = studentsViewModel,
                    attendanceViewModel = attendanceViewModel,
                    seatMapViewModel = seatMapViewModel,
                    paymentsViewModel = paymentsViewModel,
                    billingViewModel = billingViewModel,
                    settingsViewModel = settingsViewModel,
                    serverApkUrl = serverApkUrl,
                    context = context,
                    serverLatestVersion = serverLatestVersion,
                    serverVersionCode = serverVersionCode,
                    cachedUpdateInfo = cachedUpdateInfo,
                    availableUpdateInfo = availableUpdateInfo,
                    showLogoutConfirm = showLogoutConfirm
                )
            }
        }
    ) {
        // The body receives the Scaffold's paddingValues through its returned function.
        Scaffold(
            containerColor = colors.background,
            topBar = { OwnerDashboardTopAppBar(colors, scope, drawerState, uiState, onNavigateToNotifications) },
            bottomBar = {
                OwnerDashboardBottomBarContent(
                    colors, activeWorkspaceType, uiState, scope, dashboardViewModel, studentsViewModel, attendanceViewModel,
                    seatMapViewModel, paymentsViewModel, billingViewModel, settingsViewModel, drawerState, isSeatMapEnabledState
                )()
            }
        ) { paddingValues ->
            OwnerDashboardBody(
                uiState, dashboardViewModel, settingsViewModel, sessionManager, onNavigateToNotifications, onAddStudentClick,
                onRecordPaymentClick, studentsViewModel, onStudentClick, attendanceViewModel, seatMapViewModel, paymentsViewModel,
                billingViewModel, selectedShiftFilter
            )(paddingValues)
        }
    }

    // Cancel and outside taps both go through LogoutConfirmDismiss; only the confirm button uses
    // LogoutConfirmAction, with the profile view model and the logout callback.
    if (showLogoutConfirm.value) {
        AlertDialog(
            onDismissRequest = LogoutConfirmDismiss(showLogoutConfirm),
            title = { Text("Sign Out Confirmation") },
            text = { Text("Are you sure you want to end your workspace session?") },
            confirmButton = {
                TextButton(onClick = LogoutConfirmAction(profileViewModel, onLogoutConfirmed, showLogoutConfirm)) { SignOutText(colors) }
            },
            dismissButton = { TextButton(onClick = LogoutConfirmDismiss(showLogoutConfirm)) { Text("Cancel") } }
        )
    }

    // Later and outside taps both go through DismissUpdateAction, while Install goes through
    // InstallUpdateAction with the same info.
    availableUpdateInfo.value?.let { info ->
        AlertDialog(
            onDismissRequest = DismissUpdateAction(availableUpdateInfo),
            title = { Text("Update Available") },
            text = {
                Column {
                    VersionLabel(info)
                    // Each release note gets its own bulleted line; an empty list shows only the
                    // version label.
                    info.releaseNotes.forEach { Text("• $it") }
                }
            },
            confirmButton = { Button(onClick = InstallUpdateAction(info, context, availableUpdateInfo)) { Text("Install") } },
            dismissButton = { TextButton(onClick = DismissUpdateAction(availableUpdateInfo)) { LaterText(colors) } }
        )
    }
}
