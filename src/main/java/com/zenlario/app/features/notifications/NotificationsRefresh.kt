/*
 * Starts a notifications reload for a pull-to-refresh gesture, then dismisses the pull indicator.
 */
@file:OptIn(ExperimentalMaterial3Api::class)

package com.zenlario.app.features.notifications

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.pulltorefresh.PullToRefreshState

import com.zenlario.app.features.notifications.presentation.NotificationsIntent
import com.zenlario.app.features.notifications.presentation.NotificationsViewModel

import kotlinx.coroutines.delay

internal suspend fun refreshNotifications(
    viewModel: NotificationsViewModel,
    pullState: PullToRefreshState,
) {
    try {
        viewModel.onIntent(NotificationsIntent.LoadNotifications)
        // Holds the indicator on screen for 600 ms after the intent is sent.
        delay(600)
    } finally {
        // Inside finally, so the indicator is dismissed even if onIntent throws or the coroutine
        // is cancelled during the delay.
        pullState.endRefresh()
    }
}
