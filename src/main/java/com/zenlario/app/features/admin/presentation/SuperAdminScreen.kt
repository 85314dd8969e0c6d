/*
 * Hosts the super-admin console. It collects the view model's state once and passes it down to the
 * drawer, the top bar and the active tab's content. Two effects tie the screen to the view model:
 * an initial load and a relay that turns messages into snackbars.
 */
package com.zenlario.app.features.admin.presentation

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.DrawerValue
import androidx.compose.material3.ModalDrawerSheet
import androidx.compose.material3.ModalNavigationDrawer
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.rememberDrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.zenlario.app.core.session.SessionManager

/**
 * The super-admin console: a drawer with the five tabs and Sign Out, a top bar with Refresh, and the active tab's
 * body. Dashboard, coupons and testimonials load once when the console opens; messages show as snackbars.
 */
@Composable
fun SuperAdminScreen(
    viewModel: SuperAdminViewModel,
    sessionManager: SessionManager,
    onSignOutClick: () -> Unit,
    onImpersonateSuccess: () -> Unit,
) {
    val uiState = viewModel.uiState.collectAsState()
    val drawerState = rememberDrawerState(DrawerValue.Closed)
    val scope = rememberCoroutineScope()
    val snackbarHostState = remember { SnackbarHostState() }

    // Keyed on Unit, so recompositions do not reload. Only leaving and re-entering composition
    // runs the three loads again.
    LaunchedEffect(Unit) {
        viewModel.loadDashboard()
        viewModel.loadCoupons()
        viewModel.loadTestimonials()
    }

    // This effect restarts whenever either message changes, and an error takes priority over a
    // success. showSnackbar suspends until the snackbar goes away, and only then is clearMessages
    // called. A new message that arrives in the meantime cancels this run and is shown instead.
    LaunchedEffect(uiState.value.errorMessage, uiState.value.successMessage) {
        val message = uiState.value.errorMessage ?: uiState.value.successMessage
        if (message != null) {
            snackbarHostState.showSnackbar(message)
            viewModel.clearMessages()
        }
    }

    ModalNavigationDrawer(
        drawerState = drawerState,
        drawerContent = {
            ModalDrawerSheet(drawerContainerColor = Color(0xFF0F172A)) {
                DrawerSheetContent(uiState, viewModel, scope, drawerState, onSignOutClick)
            }
        }
    ) {
        Scaffold(
            topBar = { DashboardTopBar(uiState, scope, drawerState, viewModel) },
            snackbarHost = { DashboardSnackbarHost(snackbarHostState) },
            containerColor = Color(0xFF0F172A)
        ) { padding ->
            Box(Modifier.fillMaxSize().padding(padding)) {
                // The content lambda renders its own tab argument instead of reading activeTab.
                // This lets the outgoing tab keep drawing itself while the transition runs.
                AnimatedContent(uiState.value.activeTab, transitionSpec = TabContentTransform, label = "tab") { tab ->
                    DashboardTabContent(tab, uiState, viewModel, sessionManager, onImpersonateSuccess)
                }
            }
        }
    }
}
