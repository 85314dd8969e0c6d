/*
 * Chooses which admin dashboard tab to draw from the current tab label and hands each tab the
 * latest UI state snapshot.
 */
package com.zenlario.app.features.admin.presentation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.runtime.Composable
import com.zenlario.app.core.session.SessionManager

/**
 * Being an extension on AnimatedContentScope, it can only be called inside an AnimatedContent
 * content lambda.
 */
@OptIn(ExperimentalAnimationApi::class)
@Composable
internal fun AnimatedContentScope.DashboardTabContent(
    targetTab: String,
    uiState: androidx.compose.runtime.State<SuperAdminUiState>,
    viewModel: SuperAdminViewModel,
    sessionManager: SessionManager,
    onImpersonateSuccess: () -> Unit,
) {
    // Labels must match exactly; any other string renders nothing, as the when has no else branch.
    // Only Libraries also receives the session manager and impersonation callback.
    when (targetTab) {
        "Platform Overview" -> PlatformOverviewTab(uiState.value)
        "Libraries" -> LibrariesTab(uiState.value, viewModel, sessionManager, onImpersonateSuccess)
        "System Management" -> SystemManagementTab(uiState.value, viewModel)
        "Support Management" -> SupportManagementTab(uiState.value, viewModel)
        "Website CMS" -> WebsiteCmsTab(uiState.value, viewModel)
    }
}
