package com.zenlario.app.features.notifications

import androidx.compose.runtime.State

import com.zenlario.app.features.notifications.presentation.NotificationsIntent
import com.zenlario.app.features.notifications.presentation.NotificationsUiState
import com.zenlario.app.features.notifications.presentation.NotificationsViewModel

internal class LoadNextPageEffect(
    private val viewModel: NotificationsViewModel,
    private val reachedBottomDelegate: State<Boolean>,
    private val uiStateDelegate: State<NotificationsUiState>,
) {
    // Requests the next page once the list reaches the bottom, more pages exist and none is loading.
    suspend operator fun invoke() {
        // The checks run once per call; a call made while a page is loading is dropped, not
        // queued, so another call is needed after the state changes.
        if (reachedBottomDelegate.value && uiStateDelegate.value.hasMore &&
            !uiStateDelegate.value.isLoadingMore) {
            viewModel.onIntent(NotificationsIntent.LoadNextPage)
        }
    }
}
