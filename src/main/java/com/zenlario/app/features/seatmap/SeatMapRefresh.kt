/*
 * Pull-to-refresh handler: asks the view model to reload the seat map, pauses 600 ms, then ends
 * the pull indicator.
 */
package com.zenlario.app.features.seatmap

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.pulltorefresh.PullToRefreshState
import com.zenlario.app.features.seatmap.presentation.SeatMapIntent
import com.zenlario.app.features.seatmap.presentation.SeatMapViewModel
import kotlinx.coroutines.delay

@OptIn(ExperimentalMaterial3Api::class)
internal suspend fun refreshSeatMap(viewModel: SeatMapViewModel, pullState: PullToRefreshState) {
    try {
        viewModel.onIntent(SeatMapIntent.LoadSeatMap)
        delay(600)
    } finally {
        // Runs even if the delay is cancelled or onIntent throws, so the indicator leaves its
        // refreshing state.
        pullState.endRefresh()
    }
}
