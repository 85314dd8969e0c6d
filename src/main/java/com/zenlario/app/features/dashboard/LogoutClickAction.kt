/*
 * Builds a remembered click handler for the logout entry that starts closing the drawer and raises
 * the logout-confirmation flag. Remember keys on all three inputs, so the same instance is reused
 * until one of them changes.
 */
package com.zenlario.app.features.dashboard

import androidx.compose.material3.DrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
internal fun rememberLogoutClickAction(
    scope: CoroutineScope,
    drawerState: DrawerState,
    showLogoutConfirm: MutableState<Boolean>,
): () -> Unit =
    remember(scope, drawerState, showLogoutConfirm) {
        LogoutClickAction(
            scope = scope,
            drawerState = drawerState,
            showLogoutConfirm = showLogoutConfirm,
        )
    }

private class LogoutClickAction(
    private val scope: CoroutineScope,
    private val drawerState: DrawerState,
    private val showLogoutConfirm: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // The close runs in its own coroutine, so the confirm flag is set at once rather than
        // after the drawer has shut.
        scope.launch { drawerState.close() }
        showLogoutConfirm.value = true
    }
}
