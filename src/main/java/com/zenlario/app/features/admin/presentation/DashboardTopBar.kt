/*
 * Builds the admin dashboard's top app bar. The title follows the active tab through uiState, the
 * leading menu button opens the navigation drawer, and the trailing button asks the view model to
 * reload the dashboard. The drawer state and coroutine scope come from the caller, so the same
 * drawer is driven here and by the surrounding screen.
 */
package com.zenlario.app.features.admin.presentation

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.DrawerState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun DashboardTopBar(
    uiState: androidx.compose.runtime.State<SuperAdminUiState>,
    scope: CoroutineScope,
    drawerState: DrawerState,
    viewModel: SuperAdminViewModel,
) {
    TopAppBar(
        title = { ActiveTabTitle(uiState) },
        navigationIcon = {
            IconButton(onClick = {
                scope.launch {
                    // open() is a suspend function that animates the drawer, so it must run in a
                    // coroutine launched on the supplied scope rather than directly in the click
                    // handler.
                    drawerState.open()
                }
            }) {
                Icon(Icons.Default.Menu, contentDescription = "Menu", tint = Color.White)
            }
        },
        actions = {
            IconButton(onClick = { viewModel.loadDashboard() }) {
                Icon(Icons.Default.Refresh, contentDescription = "Refresh", tint = Color.White)
            }
        },
        colors = TopAppBarDefaults.topAppBarColors(containerColor = Color(0xFF0F172A))
    )
}
