/*
 * Shows snackbars queued on the passed SnackbarHostState, using Material 3's default host layout.
 */
package com.zenlario.app.features.admin.presentation

import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable

@Composable
internal fun DashboardSnackbarHost(snackbarHostState: SnackbarHostState) {
    SnackbarHost(hostState = snackbarHostState)
}
