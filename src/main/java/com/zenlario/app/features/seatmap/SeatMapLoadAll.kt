/*
 * Suspending helper that only sends the view model the LoadAllStudents intent and does no loading
 * itself.
 */
package com.zenlario.app.features.seatmap

import com.zenlario.app.features.seatmap.presentation.SeatMapIntent
import com.zenlario.app.features.seatmap.presentation.SeatMapViewModel

internal suspend fun loadAllStudents(viewModel: SeatMapViewModel) {
    viewModel.onIntent(SeatMapIntent.LoadAllStudents)
}
